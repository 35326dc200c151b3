/*
 * Shows toasts on the main thread: each public method runs immediately when called on the main
 * looper and otherwise posts to a handler bound to it. The Now methods use the system-backed
 * CustomToast when notifications are enabled, and otherwise an in-app toast class from the custom
 * package. That class needs an Activity: the given context when it is one, else the top activity
 * of ActivityStack, and nothing is shown when there is none. The background and view paths also
 * use the system toast on one device model. Every failure is caught and logged.
 */
package com.pelraria.business.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.utils.NotificationUtils;

public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The duration is fixed at Toast.LENGTH_LONG for view toasts.
     */
    public static void showView(final Context context, final View view) {
        if (isMainThread()) {
            showViewNow(context, view, Toast.LENGTH_LONG);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showViewNow(context, view, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * 原圆形图形的toast
     */
    public static void showOvalText(final Context context, final String content, final int duration) {
        if (isMainThread()) {
            showOvalTextNow(context, content, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOvalTextNow(context, content, duration);
                }
            });
        }
    }

    public static void showBgText(final Context context, final String content, final int duration) {
        if (isMainThread()) {
            showBgTextNow(context, content, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showBgTextNow(context, content, duration);
                }
            });
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Unlike the other two paths, this one has no device-model check and falls back to the in-app
     * toast whenever notifications are disabled.
     */
    private static void showOvalTextNow(Context context, String content, int duration) {
        try {
            boolean bNotificationEnabled = isNotificationEnabled(context);
            if (bNotificationEnabled) {
                CustomToast customToast = CustomToast.makeOvalToast(context, content, duration);
                customToast.show();
            } else {
                com.pelraria.business.common.toast.custom.CustomToast inAppToast;
                if (context instanceof Activity) {
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeOval(context, content, duration);
                } else {
                    // With a non-Activity context and no top activity, the toast is dropped
                    // silently.
                    if (ActivityStack.getTopActivity() == null) {
                        return;
                    }
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeOval(ActivityStack.getTopActivity(), content, duration);
                }
                inAppToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showBgTextNow(Context context, String content, int duration) {
        try {
            boolean bNotificationEnabled = isNotificationEnabled(context);
            if (bNotificationEnabled || isOppoR11Device()) {
                CustomToast customToast = CustomToast.makeBgToast(context, content, duration);
                customToast.show();
            } else {
                com.pelraria.business.common.toast.custom.CustomToast inAppToast;
                if (context instanceof Activity) {
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeText(context, content, duration);
                } else {
                    if (ActivityStack.getTopActivity() == null) {
                        return;
                    }
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeText(ActivityStack.getTopActivity(), content, duration);
                }
                inAppToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showViewNow(Context context, View view, int duration) {
        try {
            boolean bNotificationEnabled = isNotificationEnabled(context);
            if (bNotificationEnabled || isOppoR11Device()) {
                CustomToast customToast = CustomToast.createWithView(context, view, duration);
                customToast.show();
            } else {
                com.pelraria.business.common.toast.custom.CustomToast inAppToast;
                if (context instanceof Activity) {
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeView(context, view, duration);
                } else {
                    if (ActivityStack.getTopActivity() == null) {
                        return;
                    }
                    inAppToast = com.pelraria.business.common.toast.custom.CustomToast.makeView(ActivityStack.getTopActivity(), view, duration);
                }

                inAppToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oppoR11禁用通知后，屏蔽自定义ToastView
     */
    private static boolean isOppoR11Device() {
        // Exact, case-sensitive comparison with Build.MODEL; any other model string returns false.
        if ("OPPO R11".equals(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知栏打开关闭状态
     */
    private static boolean isNotificationEnabled(Context context) {
        return NotificationUtils.isNotificationEnabled(context);
    }
}

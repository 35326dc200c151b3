/*
 * Reports whether the app may post notifications, opens the matching settings screen, and guesses
 * whether the system's notification text is dark. getNotificationStatus returns a string flag,
 * which isNotificationEnabled turns into a boolean. isNotificationTextDark builds a blank
 * notification and inflates its default content layout. It reads a text color from the title view,
 * or else from a breadth-first scan of the layout tree, and measures how far that color is from
 * black. The only shared state is the channel id used when building that blank notification.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class NotificationUtils {

    /**
     * Channel id passed to NotificationCompat.Builder when building the throwaway notification
     * used for color sampling; nothing here creates the channel itself.
     */
    private static String channelId = "channel_notify_id";


    /**
     * Returns "1" when notifications are allowed and "0" when they are blocked. It returns "-1"
     * when the API level is below KITKAT or a lookup throws, so callers must treat the result as
     * having three states.
     */
    public static String getNotificationStatus(Context context){

        String status = "-1";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                status = mNotificationManager.areNotificationsEnabled() ? "1" : "0";
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 通过反射检查 OP_POST_NOTIFICATION 权限
                    try {
                        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        String pkg = context.getApplicationContext().getPackageName();
                        int uid = appInfo.uid;
                        // Below N there is no public check, so the hidden OP_POST_NOTIFICATION op
                        // code and checkOpNoThrow are reached through reflection; any failure
                        // leaves status at "-1".
                        Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                                Integer.TYPE, Integer.TYPE, String.class);
                        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                        // The field is static, so the object passed to get is ignored.
                        int value = (int) opPostNotificationValue.get(Integer.class);
                        status = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED) ? "1" : "0";

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * 前往设置页打开通知授权
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        try {
            // API 26 and up and API 21 to 25 both open the per-app notification page, each passing
            // the package under the extra it expects; KITKAT opens the app details page and older
            // versions open the general settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            activity.startActivityForResult(intent, 1004);
        } catch (Exception e) {
            // If launching the chosen screen throws, the method falls back to the general settings
            // screen with the same request code 1004.
            intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, 1004);
            e.printStackTrace();
        }
    }

    /**
     * 判断两个颜色是否相似
     */
    private static boolean isColorSimilar(int color1, int color2) {
        int pixR = Color.red(color1 | 0xff000000);
        int pixG = Color.green(color1 | 0xff000000);
        int pixB = Color.blue(color1 | 0xff000000);

        int newR = Color.red(color2 | 0xff000000);
        int newG = Color.green(color2 | 0xff000000);
        int newB = Color.blue(color2 | 0xff000000);
        // Euclidean distance in RGB space, at most about 441. For example, black against
        // (100,100,100) gives about 173, under 180, so the colors count as similar, while
        // (128,128,128) gives about 222, so they do not.
        double val = Math.sqrt((pixR - newR) *
                (pixR - newR) + (pixG - newG) * (pixG - newG) +
                (pixB - newB) * (pixB - newB));
        if (val < 180.0) {
            return true;
        }
        return false;
    }

    /**
     * 检测通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return TextUtils.equals("1", NotificationUtils.getNotificationStatus(context));
    }

    /**
     * 判断当前通知文字是否暗
     *
     * @return true 暗色  false 白色
     */
    public static boolean isNotificationTextDark(Context context) {
        // When the layout scan finds no suitable TextView it yields 0, whose RGB channels all
        // equal black's, so the distance is 0 and the text counts as dark.
        return isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    private static int getNotificationTextColor(Context context) {
        Notification notification = null;
        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notification = notificationBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the build throws or the notification has no contentView, the method falls through
        // to return white, which makes isNotificationTextDark return false.
        if (notification != null && notification.contentView != null) {
            // 获取默认通知布局，在其 view tree 中查找 TextView
            // view 的布局文件
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup mView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // The standard title view is preferred; the tree scan runs only when that view is
            // missing.
            if (mView.findViewById(android.R.id.title) != null) {
                return ((TextView) mView.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            return getTextColorInTree(mView);
        } else {
            Log.e("getui", "getNotificationColor");
        }

        return Color.WHITE;
    }

    // 广度遍历布局树，返回最后找到的非白色 TextView 文字颜色，未找到时返回 0
    private static int getTextColorInTree(ViewGroup mView) {
        LinkedList<ViewGroup> nodeTree = new LinkedList<>();
        nodeTree.add(mView);
        int foundColor = 0;
        while (nodeTree.size() > 0) {
            // getFirst plus remove(tree) pops the head of the queue; each view has a single
            // parent, so a group is queued once and remove drops exactly this entry.
            ViewGroup tree = nodeTree.getFirst();
            for (int i = 0; i < tree.getChildCount(); i++) {
                // 广度遍历
                if (tree.getChildAt(i) instanceof ViewGroup) {
                    nodeTree.add((ViewGroup) tree.getChildAt(i));
                } else if (tree.getChildAt(i) instanceof TextView && ((TextView) tree.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                    foundColor = ((TextView) tree.getChildAt(i)).getCurrentTextColor();
                }
            }
            nodeTree.remove(tree);
        }

        return foundColor;
    }
}

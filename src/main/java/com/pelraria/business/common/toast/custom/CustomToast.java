/*
 * Shows a short-lived floating message in its own system window instead of the platform Toast. The
 * window is sized to its content and centered vertically. makeText and makeOval inflate one of two
 * layouts around a helper object from the toast package, and makeView takes a ready view. show
 * adds the window and schedules a hide on a shared Timer. Static fields hold one window layout,
 * the Timer, the pending hide task, the handler and the instance on screen, so a text message
 * shown while another text message is visible only replaces its text and restarts the countdown.
 */
package com.pelraria.business.common.toast.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast {

    private static Timer timer;
    private static WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Hide delay in milliseconds; it stays 2000 when the duration argument is neither
     * Toast.LENGTH_SHORT nor Toast.LENGTH_LONG.
     */
    private Long duration = 2000L;

    /**
     * Helper of the text toast currently on screen; while it is non-null, a new text instance
     * reuses it instead of inflating its own layout.
     */
    private static com.pelraria.business.common.toast.CustomToast currentView;
    private View view;
    private static TimerTask hideTask;
    private static Handler handler;
    /**
     * Instance whose window is currently added; the hide task is routed to it, and only a hide
     * called on it clears the shared state.
     */
    private static CustomToast shown;

    private CustomToast(Context ctx, View view, int duration) {
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        // Maps the platform constants to delays: LENGTH_SHORT gives 2000 ms and LENGTH_LONG gives
        // 3500 ms; any other int keeps the field default.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000L;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500L;
        }

        // Only the first constructor that runs builds the window layout; every later instance
        // reuses it as it is.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            /**
             * FLAG_KEEP_SCREEN_ON:显示时保持屏幕常亮！
             * FLAG_NOT_TOUCHABLE:该Window不接收触摸事件！
             * FLAG_NOT_FOCUSABLE:该Window不需要获取焦点，也不需要接收各种输入事件！
             */
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;//使其在垂直方向居中
            // Picks a window type the API level accepts: TYPE_TOAST up to API 23, TYPE_PHONE on 24
            // and 25, TYPE_APPLICATION_OVERLAY from 26 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)//8.0以上
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                else
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // construction must happen on a thread with a looper. hide sets the handler back to null,
        // and the next constructor then creates a new one.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ((CustomToast) msg.obj).hide();
                }
            };
        }
        setView(view);
    }

    /**
     * Type 1 selects the layout with a background and type 2 the oval layout; any other type
     * leaves the inflated view null.
     */
    private CustomToast(Context ctx, CharSequence text, int duration, int type) {
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        this.text = text;

        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000L;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500L;
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            /**
             * FLAG_KEEP_SCREEN_ON:显示时保持屏幕常亮！
             * FLAG_NOT_TOUCHABLE:该Window不接收触摸事件！
             * FLAG_NOT_FOCUSABLE:该Window不需要获取焦点，也不需要接收各种输入事件！
             */
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;//使其在垂直方向居中
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)//8.0以上
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                else
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ((CustomToast) msg.obj).hide();
                }
            };
        }
        // When a text toast is already up, nothing is inflated and toastView and view stay null;
        // show then pushes this text into the visible toast instead.
        if (currentView == null) {
            toastView = new com.pelraria.business.common.toast.CustomToast(ctx);
            LayoutInflater inflate = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            if (type == 1) {
                v = inflate.inflate(R.layout.layout_toastwithbg, null);
                toastView.setTextView((TextView) v.findViewById(R.id.msg));
            } else if (type == 2) {
                v = inflate.inflate(R.layout.layout_toast_oval, null);
                toastView.setTextView((TextView) v.findViewById(R.id.tv_msg));
            }
            toastView.setText(text);
            toastView.setView(v);
            setView(toastView.getView());
        }
    }

    public static CustomToast makeView(Context ctx, View view, int duration) {
        return new CustomToast(ctx, view, duration);
    }

    public static CustomToast makeText(Context ctx, CharSequence text, int duration) {
        return new CustomToast(ctx, text, duration, 1);
    }

    /**
     * Removes the previously held view from the window before replacing it; the exception thrown
     * when that view was never added is ignored.
     */
    private void setView(View view) {
        if (this.view != null) {
            try {
                windowManager.removeView(this.view);
            } catch (Exception e) {

            }
        }
        this.view = view;
    }


    private com.pelraria.business.common.toast.CustomToast toastView;

    private CharSequence text;

    public static CustomToast makeOval(Context ctx, CharSequence text, int duration) {
        return new CustomToast(ctx, text, duration, 2);
    }

    /**
     * 显示
     */
    public void show() {
        if(timer == null) {
            timer = new Timer();
        }

        // First message on screen: record its helper and owner, then add the window. A failed
        // addView is ignored, so the hide is still scheduled.
        if (currentView == null) {
            currentView = toastView;
            shown = this;
            try {
                windowManager.addView(view, layoutParams);
            } catch (Throwable e) {
            }
        } else {
            // Another toast is visible: cancel its pending hide so the countdown restarts from
            // this call's duration.
            if (hideTask != null) {
                hideTask.cancel();
            }
            currentView.setText(text);
        }

        //销毁
        final CustomToast owner = shown;
        hideTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // Timer runs tasks on its own background thread, so the hide is posted to the
                    // handler's thread. The null check covers a hide that has already cleared the
                    // handler. The message code 1 is not read.
                    handler.obtainMessage(1, owner).sendToTarget();
                }
            }
        };

        // Example: makeText with LENGTH_LONG is shown, and a second makeText with LENGTH_SHORT is
        // shown 1000 ms later. The first hide is cancelled, and the window goes away 2000 ms after
        // the second show, 3000 ms after the first.
        timer.schedule(hideTask, duration);
    }

    /**
     * 隐藏
     */
    public void hide() {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {}

        // A non-owner only removes its own view; the shared state belongs to the owner.
        if (shown != this) {
            return;
        }
        shown = null;

        // Cancelling here also stops the pending task when hide is called directly before the
        // timer fires.
        if(hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        if(currentView != null) {
            currentView.cancel();
            currentView = null;
        }
        toastView = null;
        view = null;
        handler = null;
    }
}

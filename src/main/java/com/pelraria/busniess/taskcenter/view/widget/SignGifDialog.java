/*
 * Shows a centred, content-sized dialog that plays a bundled webp animation through Fresco and
 * closes itself after 1900 ms. The dismiss listener then runs the optional callback. The close
 * timer is posted in the constructor, not in show, so the 1900 ms counts from construction.
 */
package com.pelraria.busniess.taskcenter.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.busniess.taskcenter.callback.ActionCallback;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

/**
 * 签到弹框，显示 webp 动画后自动关闭
 */
public class SignGifDialog extends TrackedDialog {

    private SimpleDraweeView webpView;
    /**
     * This field is read only when the dialog is dismissed, so it can be set any time before then.
     */
    private ActionCallback dismissCallback;

    public SignGifDialog(Context context) {
        super(context, R.style.WeslyDialog);
        initContent(context);
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化内容
     */
    private void initContent(Context context) {
        // Fresco must be initialised before the layout containing a SimpleDraweeView is inflated,
        // so this comes before setContentView.
        Fresco.initialize(context);
        setContentView(R.layout.sign_gif_dialog);
        setupWindow();
        webpView = (SimpleDraweeView) findViewById(R.id.simple_webp);
        ImageLoader2.loadImage(webpView.getContext(), webpView, R.drawable.gif_webp);
        // Every dismiss, whether from the timer or any other path, runs the callback when one is
        // set.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onAction();
                }
            }
        });
        // The timer is posted on the animation view's handler. Any exception thrown by dismiss is
        // caught and dropped, so the delayed close never propagates an error.
        webpView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        }, 1900L);
    }

    public void setDismissCallback(ActionCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}

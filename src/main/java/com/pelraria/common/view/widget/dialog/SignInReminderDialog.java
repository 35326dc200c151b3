/*
 * Shows a fixed-size dialog asking the user to turn on sign-in reminders, and builds everything in
 * the constructor. init inflates the layout, binds views, attaches this object as the click
 * listener and sizes the window, in that order, because each step needs the views found before it.
 * Clicks on close or confirm are throttled by ClickUtils and passed to a Listener, and the dialog
 * closes itself only when a listener is set.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

public class SignInReminderDialog extends TrackedDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView confirmText;
    private ImageView closeImage;

    private Context context;

    private Listener listener;

    public SignInReminderDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void bindViews() {
        closeImage = findViewById(R.id.img_close);
        confirmText = findViewById(R.id.tv_confirm);
        titleText = findViewById(R.id.tv_title);
        // The color from resources goes into a font tag, so only "签到" is tinted in the HTML title.
        String color = context.getString(R.string.dialog_signin_calendar_title_txt_diff_color);
        titleText.setText(Html.fromHtml("开启<font color=\"" + color + "\">签到</font>提醒"));
    }

    private void init(Context context) {
        this.context = context;
        // setContentView must come before bindViews, because its findViewById calls search this
        // content.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_open_signin_calendar_reminder, null));
        bindViews();
        setClickListeners();
        configureWindow();
        //配置 dialog 是否可以取消
        setCancelable(false);
        //配置 dialog 在屏幕之外的部分是否可以点击关闭
        setCanceledOnTouchOutside(false);
    }

    private void setClickListeners() {
        closeImage.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed at 300 by 350 dp, converted to pixels for the current screen density.
        attributes.width = DensityUtils.dpToPx(300);
        attributes.height = DensityUtils.dpToPx(350);
        window.setAttributes(attributes);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // A throttled click returns here without reaching the listener or closing the dialog.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_close:
                // With no listener, the click is ignored and the dialog stays open; the same holds
                // for the confirm case.
                if (null == listener) {
                    return;
                }
                listener.onClose();
                break;
            case R.id.tv_confirm:
                if (null == listener) {
                    return;
                }
                listener.onConfirm();
                break;
            default:
                return;
        }
        // Reached only after a listener callback has run.
        dismiss();
    }

    public interface Listener {
        void onClose();

        void onConfirm();
    }

    @Override
    public void show() {
        // Reports the show to the tracker before the dialog is actually displayed.
        TrackMethodHook.onDialogShow(this);
        super.show();
    }
}

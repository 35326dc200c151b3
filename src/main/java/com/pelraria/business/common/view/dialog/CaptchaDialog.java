/*
 * Wraps an SmCaptchaWebView verification widget in a centered dialog, with a retry tip laid over
 * it. build must run before initCaptcha, setOnDismissListener, show or dismiss, because it creates
 * the dialog and the container that initCaptcha fills. setListener can come at any time, since the
 * result callback reads the field only when a result arrives.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

public class CaptchaDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private RelativeLayout captchaLayout;
    private SuccessListener listener;
    private SmCaptchaWebView captchaView;

    public CaptchaDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CaptchaDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_sm_check_dialog, null);
        captchaLayout = view.findViewById(R.id.rl_captcha);

        // The view asks for the full display width; the 48 dp side padding on the decor view then
        // keeps the dialog off the screen edges.
        view.setMinimumWidth(display.getWidth());

        dialog = new TrackedDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(DensityUtils.dpToPx(48), 0, DensityUtils.dpToPx(48), 0);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public CaptchaDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
        return this;
    }

    public CaptchaDialog setListener(SuccessListener listener) {
        this.listener = listener;
        return this;
    }

    public CaptchaDialog initCaptcha() {
        // Widget width is the screen width minus 120 dp, and its height keeps a 300 to 210 ratio
        // plus 20 px. At 3 px per dp, a 1080 px screen gives 1080 - 360 = 720 wide and 720 / 300 *
        // 210 + 20 = 524 high.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(120);
        int height = (int) (width / 300.0 * 210) + 20;

        captchaView = new SmCaptchaWebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        captchaView.setLayoutParams(params);

        // The tip covers the same area as the widget and stays hidden until a load error; tapping
        // it hides it and reloads the captcha.
        final TextView tipView = new TextView(context);
        tipView.setText(ResourceUtils.getString(R.string.tx_not_network));
        tipView.setWidth(width);
        tipView.setHeight(height);
        tipView.setTextSize(15);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(ResourceUtils.getColor(R.color.login_text_bg_shumei));
        tipView.setTextColor(ResourceUtils.getColor(R.color.login_text_color_shumei));

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                tipView.setVisibility(View.GONE);
                captchaView.reloadCaptcha();
            }
        });

        SmCaptchaWebView.ResultListener resultListener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
                // Once the widget reports ready again, any error tip still showing is removed.
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CharSequence data, boolean isCaptchaValidated) {
                // Only a validated result reaches the listener; an unvalidated one is ignored here
                // and leaves the dialog open.
                if (isCaptchaValidated && listener != null) {
                    listener.onSuccess();
                }
            }
        };

        // Configured with the organization string resource, this app's package name as the app id,
        // and the device id from SmAntiFraud.
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        smOption.setOrganization(ResourceUtils.getString(R.string.shumei_organization));
        smOption.setAppId(context.getPackageName());
        smOption.setDeviceId(SmAntiFraud.getDeviceId());
        captchaView.initWithOption(smOption, resultListener);

        // Clearing first means a repeated initCaptcha does not stack widgets. The tip is added
        // last so it draws above the widget in the RelativeLayout.
        captchaLayout.removeAllViews();
        captchaLayout.addView(captchaView);
        captchaLayout.addView(tipView);

        return this;
    }

    public void show() {
        // show and dismiss do nothing until build has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface SuccessListener {
        void onSuccess();
    }
}

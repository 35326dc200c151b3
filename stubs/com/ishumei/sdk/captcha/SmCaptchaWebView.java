package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * Stand-in for the captcha SDK's view. There is no captcha service: once set up (and after each
 * reload) it reports ready; when the user taps it (confirms) it reports success, validated, with a
 * fresh token.
 */
public class SmCaptchaWebView extends FrameLayout {

    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence token, boolean isCaptchaValidated);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultListener listener;
    private SmOption option;

    public SmCaptchaWebView(Context context) {
        super(context);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuccess(UUID.randomUUID().toString().replace("-", ""), true);
                }
            }
        });
    }

    public void initWithOption(SmOption option, ResultListener listener) {
        this.option = option;
        this.listener = listener;
        reportReady();
    }

    public void reloadCaptcha() {
        reportReady();
    }

    private void reportReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady();
                }
            }
        });
    }
}

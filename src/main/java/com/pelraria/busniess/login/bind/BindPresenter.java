package com.pelraria.busniess.login.bind;

import android.app.Activity;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.login.LoginFlow;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.request.DirectLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone number flows of the login screen and the bind screen. SMS code: smsSendUrl (mobile, type
 * "login" or "bind"). Login: loginByMessageUrl (mobile, code, rid = captcha token, logintype).
 * Bind: bindMobileUrl (lt, openid, mobile, code, usertype). Answers go to LoginFlow.Listener:
 * onSuccess2 = code sent, onLogin(code, message) = code refused, onFailure = logged in or bound,
 * onRegister(code, message) = login or bind refused (20 captcha needed, 96 confirm).
 */
public class BindPresenter {
    private final Activity activity;
    private final LoginFlow.Listener listener;

    public BindPresenter(Activity activity, LoginFlow.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestLogin(String phone, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        HttpRequest.postEncrypted(UrlConstants.smsSendUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (Exception e) {
                    listener.onLogin("-1", "");
                    return;
                }
                if ("0".equals(json.optString("code"))) {
                    listener.onSuccess2();
                } else {
                    listener.onLogin(json.optString("code"), json.optString("message"));
                }
            }

            @Override
            public void onFailure(String error) {
                listener.onLogin("-1", error);
            }
        });
    }

    public void sendSmsCode(String phone, String type) {
        requestLogin(phone, type);
    }

    public void requestPhoneLogin(String phone, String code, String captchaToken, String loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("rid", captchaToken == null ? "" : captchaToken);
        params.put("logintype", loginType);
        DirectLogin.post(activity, UrlConstants.loginByMessageUrl, params, 1, 2, new Answer());
    }

    /**
     * Login by binding the phone to the current (guest or WeChat) account.
     */
    public void requestPhoneLogin(String openId, String phone, String code, int platform) {
        bind(openId, phone, code, platform, 2);
    }

    public void bindPhone(String phone, String code, int platform) {
        bind("", phone, code, platform, 12);
    }

    private void bind(String openId, String phone, String code, int platform, int event) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserId());
        params.put("openid", openId == null ? "" : openId);
        params.put("mobile", phone);
        params.put("code", code);
        params.put("usertype", String.valueOf(platform));
        DirectLogin.post(activity, UrlConstants.bindMobileUrl, params, platform, event, new Answer());
    }

    private class Answer implements LoginCallback {
        @Override
        public void onLoginResult(int platform, int code, String message) {
            listener.onRegister(String.valueOf(code), message);
        }

        @Override
        public void onLogin(LoginInfo loginInfo) {
            listener.onFailure();
        }
    }
}

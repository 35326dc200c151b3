package com.pelraria.busniess.login.request;

import android.app.Activity;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.helper.LoginResultHandler;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a third-party (WeChat) account as its own account: loginByOtherAccountUrl with
 * usertype, accountname (the unionid), openid, nickname, figureurl and sex. The account is saved
 * and event 2 posted; the callback gets onLogin, or onLoginResult with the server's code and
 * message.
 */
public class DirectLogin {
    private final Activity activity;

    public DirectLogin(Activity activity) {
        this.activity = activity;
    }

    public void login(final LoginInfo loginInfo, final LoginCallback callback) {
        Map<String, String> params = accountParams(loginInfo);
        post(activity, UrlConstants.loginByOtherAccountUrl, params, loginInfo.getPlatform(), 2, callback);
    }

    public static Map<String, String> accountParams(LoginInfo loginInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("accountname", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("nickname", loginInfo.getNickname() == null ? "" : loginInfo.getNickname());
        params.put("figureurl", loginInfo.getFigureurl() == null ? "" : loginInfo.getFigureurl());
        params.put("sex", String.valueOf(loginInfo.getSex()));
        return params;
    }

    /**
     * Posts a login or bind request whose answer is a login answer; on code "0" saves the account
     * for platform with event, then calls onLogin.
     */
    public static void post(final Activity activity, String url, Map<String, String> params, final int platform,
                            final int event, final LoginCallback callback) {
        HttpRequest.postEncrypted(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo response = LoginResultHandler.parse(result);
                if (response == null) {
                    if (callback != null) callback.onLoginResult(platform, -1, "");
                    return;
                }
                if ("0".equals(response.getCode())) {
                    LoginInfo info = new LoginResultHandler().handleLoginSuccess(activity, response, platform,
                            LoginResultHandler.event(event));
                    if (callback != null) callback.onLogin(info);
                } else if (callback != null) {
                    callback.onLoginResult(platform, NumberUtils.parseInt(response.getCode(), -1), response.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onLoginResult(platform, -1, error);
            }
        });
    }
}

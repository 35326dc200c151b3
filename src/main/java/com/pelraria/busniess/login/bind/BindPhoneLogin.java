package com.pelraria.busniess.login.bind;

import android.app.Activity;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.request.DirectLogin;

import java.util.Map;

/**
 * Binds a third-party (WeChat) account to an account (bindOtherUrl with the lt token and the
 * account's usertype, accountname, openid, nickname, figureurl, sex). login: during login (the
 * guest or phone account takes the WeChat account; event 2). bind: from the personal centre or a
 * task (event 16).
 */
public class BindPhoneLogin {
    private final Activity activity;

    public BindPhoneLogin(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginInfo loginInfo, LoginCallback callback) {
        send(null, loginInfo, loginInfo.getPlatform(), 2, callback);
    }

    /**
     * Binds into the account the union check found (unionId).
     */
    public void login(String unionId, LoginInfo loginInfo, LoginCallback callback) {
        send(unionId, loginInfo, loginInfo.getPlatform(), 2, callback);
    }

    /**
     * The signed-in account keeps its current platform.
     */
    public void bind(LoginInfo loginInfo, LoginCallback callback) {
        send(null, loginInfo, AccountManager.getInstance(activity).getCurPlatform(), 16, callback);
    }

    private void send(String unionId, LoginInfo loginInfo, int platform, int event, LoginCallback callback) {
        Map<String, String> params = DirectLogin.accountParams(loginInfo);
        params.put("lt", CommonParams.getUserId());
        if (unionId != null) {
            params.put("unionid", unionId);
        }
        DirectLogin.post(activity, UrlConstants.bindOtherUrl, params, platform, event, callback);
    }
}

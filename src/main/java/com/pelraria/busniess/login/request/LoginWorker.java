package com.pelraria.busniess.login.request;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.main.manager.HomeDialogManager;

import java.util.HashMap;

/**
 * Visitor login at startup (visitorLoginUrl): the server opens a guest account (usertype 0),
 * which is saved with event 2. The visitor is then judged, and the new-user status looked up.
 */
public class LoginWorker {

    public void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("usertype", "0");
        DirectLogin.post(null, UrlConstants.visitorLoginUrl, params, 0, 2, new LoginCallback() {
            @Override
            public void onLoginResult(int platform, int code, String message) {
            }

            @Override
            public void onLogin(LoginInfo loginInfo) {
                SpUtils.putBoolean2("key_is_judged_visitor", true);
                HomeDialogManager.getInstance().checkNewUserStatus();
            }
        });
    }
}

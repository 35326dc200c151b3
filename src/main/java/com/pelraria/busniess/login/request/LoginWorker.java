package com.pelraria.busniess.login.request;

import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.login.callback.LoginCallback;

import java.util.HashMap;

/**
 * Visitor login at startup (visitorLoginUrl): the server opens a guest account (usertype 0),
 * which is saved with event 2.
 */
public class LoginWorker {

    public void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("usertype", "0");
        DirectLogin.post(null, UrlConstants.visitorLoginUrl, params, 0, 2, (LoginCallback) null);
    }
}

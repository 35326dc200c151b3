package com.pelraria.busniess.login.request;

import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.login.callback.LoginCallback;

import java.util.HashMap;

/**
 * Renews a stored session at startup (loginByTokenUrl with the lt token and the platform); the
 * fresh account is saved with event 2.
 */
public class SilentLogin {

    public void login(String token, int platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lt", token);
        params.put("usertype", String.valueOf(platform));
        DirectLogin.post(null, UrlConstants.loginByTokenUrl, params, platform, 2, (LoginCallback) null);
    }
}

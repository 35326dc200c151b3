/*
 * Gives the common SDK user data by reading each value from AccountManager at call time, so
 * answers follow logins and logouts without any caching here. IMEI, Android ID, OAID and extra
 * params always come back null.
 */
package com.pelraria.busniess.b.account;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.manager.AccountManager;
import com.xm.xmcommon.provider.UserInfoProvider;

import java.util.Map;

public class AccountProvider implements UserInfoProvider {
    @Override
    public String getToken() {
        return AccountManager.getInstance(AppGlobals.getContext()).getLoginTokenIfOnline();
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance(AppGlobals.getContext()).getAccid();
    }

    @Override
    public String getNickname() {
        return AccountManager.getInstance(AppGlobals.getContext()).getNickname();
    }

    @Override
    public boolean isLogin() {
        return AccountManager.getInstance(AppGlobals.getContext()).isLoggedIn();
    }

    @Override
    public String getMobile() {
        return AccountManager.getInstance(AppGlobals.getContext()).getMobile();
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getAndroidId() {
        return null;
    }

    @Override
    public String getOaid() {
        return null;
    }

    /**
     * The current platform goes out as text, e.g. 2 becomes "2", while a negative value becomes an
     * empty string.
     */
    @Override
    public String getPlatform() {
        AccountManager accountManager = AccountManager.getInstance(AppGlobals.getContext());
        int platform = accountManager.getCurPlatform();
        if (platform >= 0) {
            return String.valueOf(platform);
        }
        return "";
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }
}

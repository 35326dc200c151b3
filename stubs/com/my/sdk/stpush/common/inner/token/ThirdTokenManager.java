package com.my.sdk.stpush.common.inner.token;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;

/**
 * Stand-in for the push SDK's phone-maker token keeper: keeps the latest token and its source
 * (the push server it would be reported to cannot be reached).
 */
public class ThirdTokenManager {

    private static final ThirdTokenManager INSTANCE = new ThirdTokenManager();
    private String token;
    private int source;

    public static ThirdTokenManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setToken(Context context, int source, String token) {
        this.source = source;
        this.token = token;
    }

    public synchronized String getToken() {
        return token;
    }

    public void onThirdPushUnavailable() {
        LogUtils.e("ThirdTokenManager|third push unavailable");
    }
}

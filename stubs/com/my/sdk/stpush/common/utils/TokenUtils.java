package com.my.sdk.stpush.common.utils;

import android.content.Context;

import com.my.sdk.stpush.common.inner.token.ThirdTokenManager;

/**
 * Stand-in for the push SDK's token lookup: the phone-maker token last set, or null.
 */
public class TokenUtils {

    public static String getToken(Context context) {
        return ThirdTokenManager.getInstance().getToken();
    }
}

package com.fenvenex.shadow.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK's network check: the app's own check (lib.common NetworkUtils).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.pelraria.lib.common.utils.NetworkUtils.isNetworkAvailable(context);
    }
}

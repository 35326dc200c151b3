package com.fenvenex.shadow.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK's context helpers: int values kept in the SDK's preferences.
 */
public class ContextUtils {

    public static void putInt(Context context, String key, int val) {
        PrefUtils.prefs(context).edit().putInt(key, val).apply();
    }

    public static void setIntPair(Context context, int key, int val) {
        putInt(context, "pair_" + key, val);
    }
}

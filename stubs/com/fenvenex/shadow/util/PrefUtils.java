package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad SDK's preference helpers, over one SharedPreferences file.
 */
public class PrefUtils {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shadow_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultVal) {
        return prefs(context).getString(key, defaultVal);
    }

    public static void putString(Context context, String key, String val) {
        prefs(context).edit().putString(key, val).apply();
    }

    public static long getLong(Context context, String key, long defaultVal) {
        return prefs(context).getLong(key, defaultVal);
    }

    public static void putLong(Context context, String key, long val) {
        prefs(context).edit().putLong(key, val).apply();
    }
}

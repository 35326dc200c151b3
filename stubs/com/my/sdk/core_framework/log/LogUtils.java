package com.my.sdk.core_framework.log;

import android.util.Log;

/**
 * Stand-in for the push SDK's log helper: writes to logcat at error level.
 */
public class LogUtils {

    private static final String TAG = "STPush";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}

package com.tellelix.tracker.utils;

import android.util.Log;

/**
 * Stand-in for the tracker SDK's debug log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

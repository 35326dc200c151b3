package android.shadow.branch.util;

import android.util.Log;

/**
 * Stand-in for the ad glue's log helper: writes to logcat at debug level.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

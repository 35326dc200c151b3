package com.pelraria.lib.common.utils;

import android.os.SystemClock;

/**
 * Click debounce shared by the app: a click counts only when the last counted one is at least
 * {@link #MIN_INTERVAL} ms ago.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

package com.fenvenex.shadow.util;

import java.io.Closeable;

/**
 * Stand-in for the ad SDK's IO helper.
 */
public class IoUtils {

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            // ignored
        }
    }
}

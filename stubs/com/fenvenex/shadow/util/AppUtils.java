package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ad SDK's app helpers: manifest meta-data, expiry check; trackEvent is an
 * analytics hook and does nothing.
 */
public class AppUtils {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            // no meta-data
        }
        return null;
    }

    public static boolean isExpired(long expiredTime) {
        return System.currentTimeMillis() > expiredTime;
    }

    public static void trackEvent(String event) {
    }
}

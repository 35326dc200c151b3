package com.fenvenex.shadow.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK's resource helpers: dp to pixels, and an integer resource by name (0
 * when absent).
 */
public class ResourceUtils {

    public static int toPixels(Context context, int dp) {
        return UiUtils.dipToPx(context, dp);
    }

    public static int getIntValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        return id != 0 ? context.getResources().getInteger(id) : 0;
    }
}

package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK's UI helpers.
 */
public class UiUtils {

    public static boolean isForeground(Activity activity) {
        return activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

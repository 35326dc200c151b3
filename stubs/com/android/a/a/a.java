package com.android.a.a;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the ad SDK's screen helper (obfuscated name): a(dp) gives pixels, c() the screen
 * width in pixels, h()/i() the screen width/height in dp, from the display metrics.
 */
public class a {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float a(float dp) {
        return dp * metrics().density;
    }

    public static int c() {
        return metrics().widthPixels;
    }

    public static int h() {
        return (int) (metrics().widthPixels / metrics().density);
    }

    public static int i() {
        return (int) (metrics().heightPixels / metrics().density);
    }
}

/*
 * Converts between dp, sp and pixels using the display density and scaled density. Both are read
 * once from the app context when the class loads, so that context must exist before first use.
 */
package com.pelraria.business.utils;

import com.pelraria.business.AppGlobals;

/**
 * 像素工具类
 *
 */

public class DensityUtils {
    private static float density = AppGlobals.getContext().getResources().getDisplayMetrics().density;   //获取屏幕密度
    private static float scaledDensity = AppGlobals.getContext().getResources().getDisplayMetrics().scaledDensity;   //获取scaled密度

    public static int spToPx(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5, which
     * becomes 83.
     */
    public static int dpToPx(int dpValue) {
        return (int) (dpValue * density + 0.5);
    }

    public static int pxToDp(int pxValue) {
        return (int) (pxValue / density + 0.5);
    }
}

package com.pelraria.business.utils;

import android.support.v4.content.ContextCompat;

import com.pelraria.business.AppGlobals;

/** Resource look-ups through the app context. */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppGlobals.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppGlobals.getContext(), resId);
    }
}

package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class KeyboardUtils {

    /** The window pans (true) or resizes (false) when the soft keyboard opens. */
    public static void setSoftInputAdjust(Activity activity, boolean pan) {
        activity.getWindow().setSoftInputMode(pan ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}

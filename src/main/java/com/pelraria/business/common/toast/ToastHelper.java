/*
 * Static shortcuts that resolve a string resource, or take a string or view, and show it through
 * ToastUtils with the application context. Long messages use the background style and short ones
 * the oval style.
 */
package com.pelraria.business.common.toast;

import android.view.View;
import android.widget.Toast;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.utils.ResourceUtils;

/**
 * toast帮助类
 */
public class ToastHelper {

    public static void showResStringLong(int res) {
        String tip = ResourceUtils.getString(res);
        ToastUtils.showBgText(AppGlobals.getContext(), tip, Toast.LENGTH_LONG);
    }

    /**
     * time is passed through unchanged as the toast duration, e.g. Toast.LENGTH_SHORT.
     */
    public static void showResStringWithDuration(int res, int time) {
        String tip = ResourceUtils.getString(res);
        ToastUtils.showBgText(AppGlobals.getContext(), tip, time);
    }

    public static void showViewToast(View view) {
        ToastUtils.showView(AppGlobals.getContext(), view);
    }

    public static void showStringLong(String tip) {
        ToastUtils.showBgText(AppGlobals.getContext(), tip, Toast.LENGTH_LONG);
    }

    public static void showResStringShort(int res) {
        String tip = ResourceUtils.getString(res);
        ToastUtils.showOvalText(AppGlobals.getContext(), tip, Toast.LENGTH_SHORT);
    }
}

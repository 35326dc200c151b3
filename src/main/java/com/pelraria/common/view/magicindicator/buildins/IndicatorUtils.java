package com.pelraria.common.view.magicindicator.buildins;

import android.content.Context;

public final class IndicatorUtils {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}

package com.pelraria.lib.common.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DrawableUtil {

    /** A filled rectangle of the color with all corners rounded by radius px. */
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** As above, with the color as text such as "#2bb5ff" (Color.parseColor throws on a malformed one). */
    public static GradientDrawable createRoundDrawable(String color, float radius) {
        return createRoundDrawable(Color.parseColor(color), radius);
    }

    /** A filled rectangle with per-corner radii (x,y pairs from top-left, clockwise) and alpha 0-255. */
    public static GradientDrawable createRoundRectDrawable(int color, float[] radii, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        drawable.setAlpha(alpha);
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}

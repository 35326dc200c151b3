/*
 * TextView whose background is a rounded rectangle, built once in the constructor from two styled
 * attributes: a fill color that defaults to blue and a corner radius that defaults to 8.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelraria.happymonkey.R;

public class ConnerTextView extends AppCompatTextView {

    public ConnerTextView(Context context) {
        this(context, null);
    }

    public ConnerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public ConnerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ConnerTextView, 0, 0);
        // Indexes 0 and 1 are positions in the R.styleable.ConnerTextView array, so reordering its
        // attributes changes which value is read; the default of 8 is in pixels.
        int backgroundColor = typedArray.getColor(0, Color.BLUE);
        float radius = typedArray.getDimension(1, 8);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(radius);
        // Below API 16 the drawable is built but never applied, so the view keeps its default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        }
        typedArray.recycle();
    }

}

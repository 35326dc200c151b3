/*
 * Draws the seven weekday labels as a single row of equal columns that matches the calendar grid.
 * The first and last labels use the prompt colour and the rest use the normal colour.
 */
package com.pelraria.busniess.taskcenter.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelraria.walkmonkey.R;

/**
 * 日历的星期控件
 */
public class WeekView extends View {

    private String[] weekDayLabels = new String[] {"日", "一", "二", "三", "四", "五", "六"};
    private Paint paint;
    private int textSizeSp = 13;
    private DisplayMetrics displayMetrics;
    private int normalColor;
    private int promptColor;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.calendar_week_txt_normal_color);
        promptColor = ContextCompat.getColor(context, R.color.calendar_week_txt_prompt_color);
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Converts 13sp to pixels with scaledDensity, so the label follows the user's font-size
        // setting; at a scaled density of 2 the text is 26px.
        paint.setTextSize(textSizeSp * displayMetrics.scaledDensity);
        int itemWidth = width / 7;
        for (int i = 0; i < weekDayLabels.length; i++) {
            paint.setColor((i == 0 || i == weekDayLabels.length - 1) ? promptColor : normalColor);
            // Each label is centred in its own width / 7 column. The baseline is height / 2 minus
            // the average of ascent and descent, which centres the glyphs vertically. For example,
            // with a 70px width, label 3 starts at 30px plus half the leftover space.
            canvas.drawText(weekDayLabels[i], (itemWidth * i) + (itemWidth - paint.measureText(weekDayLabels[i])) / 2,
                    (height / 2f) - ((paint.ascent() + paint.descent()) / 2), paint);
        }
    }
}

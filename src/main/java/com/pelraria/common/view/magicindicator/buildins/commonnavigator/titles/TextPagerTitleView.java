package com.pelraria.common.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.pelraria.common.view.magicindicator.buildins.IndicatorUtils;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.IMeasurablePagerTitleView;

/** A plain text title: bold and selectedSize/selectedColor when selected, normal otherwise. */
public class TextPagerTitleView extends android.widget.TextView implements IMeasurablePagerTitleView {
    private int selectedColor;
    private int normalColor;
    private int selectedSize;
    private int normalSize;

    public TextPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = IndicatorUtils.dip2px(context, 10.0);
        setPadding(padding, 0, padding, 0);
    }

    public android.widget.TextView getTextView() {
        return this;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        }
        setTextColor(selectedColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
        setTextColor(normalColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 - (fm.bottom - fm.top) / 2f);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (fm.bottom - fm.top) / 2f);
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }
}

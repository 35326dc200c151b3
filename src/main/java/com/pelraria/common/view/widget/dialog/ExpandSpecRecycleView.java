/*
 * A RecyclerView whose height follows its content: onMeasure replaces the parent's height limit
 * with a very large AT_MOST bound.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 重写onMeasure方法，调整RecyclerView高度为根据显示内容自适应。
 */
public class ExpandSpecRecycleView extends RecyclerView {

    protected ExpandSpecRecycleView() {
        super(null);
    }

    public ExpandSpecRecycleView(Context context) {
        super(context);
    }

    public ExpandSpecRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size has to fit below them.
        // Integer.MAX_VALUE >> 2 is 536870911, which does.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}

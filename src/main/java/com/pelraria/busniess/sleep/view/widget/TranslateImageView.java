package com.pelraria.busniess.sleep.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelraria.business.utils.DensityUtils;

/**
 * 底部弹层的箭头：显示时上下浮动，提示可以展开音乐列表；弹层展开时隐藏。
 * A view set GONE (no music) stays gone.
 */
public class TranslateImageView extends AppCompatImageView {

    private ObjectAnimator floatAnimator;

    public TranslateImageView(Context context) {
        super(context);
    }

    public TranslateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showArrow() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(VISIBLE);
        if (floatAnimator == null) {
            float dis = DensityUtils.dpToPx(4);
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -dis, 0);
            floatAnimator.setDuration(1000);
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        floatAnimator.start();
    }

    public void hideArrow() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        setTranslationY(0);
        if (getVisibility() != GONE) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }
}

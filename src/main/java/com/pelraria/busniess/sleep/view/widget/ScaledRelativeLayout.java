/*
 * Abstract RelativeLayout that always measures itself as a square whose side comes from the screen
 * width. Every constructor computes baseSize and scale before calling the subclass's init, so init
 * can already read both.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

public abstract class ScaledRelativeLayout extends RelativeLayout {
    protected int baseSize; // 基础尺寸
    protected float scale;  // 缩放比

    public ScaledRelativeLayout(Context context) {
        super(context, null);
        computeScale(context);
        init(context);
    }

    public ScaledRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        computeScale(context);
        init(context);
    }

    public ScaledRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        computeScale(context);
        init(context);
    }

    protected abstract void init(Context context);

    private void computeScale(Context context) {
        baseSize = 540;
        // Example: a 1440 px wide screen gives 720, which is above 540, so scale becomes 720/540 ≈
        // 1.33 and baseSize 720. A 1080 px screen gives exactly 540, which is not above it, so the
        // small-screen branch uses 200 dp and scale 1.
        float deltaValue = ScreenUtils.getScreenWidth(context) / 2f;
        // 如果大于基准尺寸 则按比例放大
        if (deltaValue > baseSize) {
            scale = deltaValue / baseSize;
            baseSize = (int) deltaValue;
        } else {
            // 小屏幕兼容
            baseSize = DensityUtils.dpToPx(200);
            scale = 1f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent pass computed, so the incoming measure specs never
        // change the final size.
        setMeasuredDimension(baseSize, baseSize);
    }
}

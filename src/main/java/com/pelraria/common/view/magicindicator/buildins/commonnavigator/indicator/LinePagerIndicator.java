/*
 * Draws a rounded bar along the bottom of the view that follows page scrolling between titles.
 * onPositionDataProvide stores the titles' geometry. Each onPageScrolled call then picks the
 * current and next title, computes the bar's ends for the chosen mode, interpolates them by the
 * scroll offset and recolors the paint, and onDraw paints the resulting lineRect. Position data
 * must be supplied before scrolling: until then scroll events are ignored and lineRect keeps its
 * all-zero initial bounds.
 */
package com.pelraria.common.view.magicindicator.buildins.commonnavigator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.pelraria.common.view.magicindicator.buildins.ColorEvaluator;
import com.pelraria.common.view.magicindicator.buildins.IndicatorUtils;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private Paint paint;
    // 圆弧圆角半径
    private float roundRadius;
    // 水平切换的方式
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * Bar-fitting mode: 0 spans the whole title area, 1 the title's content bounds, and 2 a fixed
     * lineWidth centered on the title. Only these values pass setMode, and the field starts at 0.
     */
    private int mode;
    private float yOffset;
    /**
     * In modes 0 and 1 the bar is inset by this amount on each side; mode 2 ignores it.
     */
    private float xOffset;
    private float lineHeight;
    private float lineWidth;
    // 矩形框
    private RectF lineRect = new RectF();
    private int lastPosition = -1;

    // 指示器颜色，滑动时在相邻颜色间渐变
    private List<Integer> colors;

    private List<Integer> defaultColors = new ArrayList<>();
    /**
     * Geometry of each title, indexed by page position; the list handed to onPositionDataProvide
     * is kept by reference, not copied.
     */
    private List<PositionData> positionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        init(context);
    }

    /**
     * 行指示器控件初始化。包括画笔、线条长宽等。
     */
    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The default bar is 3 dp tall and 10 dp wide, converted to pixels; the width is only read
        // in mode 2.
        lineHeight = IndicatorUtils.dip2px(context, 3.0);
        lineWidth = IndicatorUtils.dip2px(context, 10.0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 页面滑动时的指示器行为。
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // colors
        int currentColor, nextColor;
        // The defaultColors path applies only when the rounded scroll position equals lastPosition
        // and that list has entries. Otherwise colors is used if it is set, and with neither the
        // paint keeps its previous color (black for a new Paint).
        if (Math.round(position + positionOffset) == lastPosition && defaultColors.size() > 0) {
            currentColor = defaultColors.get(position % defaultColors.size());
            nextColor = defaultColors.get((position + 1) % defaultColors.size());
            paint.setColor(ColorEvaluator.evaluate(positionOffset, currentColor, nextColor));
        } else if (colors != null && colors.size() > 0) {
            // Indices wrap by modulo, so with 3 colors page 4 uses index 1 and passes index 2 as
            // the next color, together with positionOffset, to ColorEvaluator.
            currentColor = colors.get(position % colors.size());
            nextColor = colors.get((position + 1) % colors.size());
            paint.setColor(ColorEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        // Clamping to the last index makes next equal current on the final page, so the bar stays
        // put there; a position at or beyond the size also maps to the last title.
        PositionData current = positionDataList.get(Math.min(positionDataList.size() - 1, position));
        PositionData next = positionDataList.get(Math.min(positionDataList.size() - 1, position + 1));
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        switch (mode) {
            case 0:
                leftX = current.left + xOffset;
                nextLeftX = next.left + xOffset;
                rightX = current.right - xOffset;
                nextRightX = next.right - xOffset;
                break;
            case 1:
                leftX = current.contentLeft + xOffset;
                nextLeftX = next.contentLeft + xOffset;
                rightX = current.contentRight - xOffset;
                nextRightX = next.contentRight - xOffset;
                break;
            default:
                // 固定线宽，水平居中
                leftX = current.left + (current.width() - lineWidth) / 2;
                nextLeftX = next.left + (next.width() - lineWidth) / 2;
                rightX = current.left + (current.width() + lineWidth) / 2;
                nextRightX = next.left + (next.width() + lineWidth) / 2;
                break;
        }
        // Each end moves from its current value toward the next by its own interpolator; with
        // linear interpolators, offset 0.5 moves leftX 125 toward nextLeftX 225 and gives 175.
        // Different start and end interpolators move the two ends at different rates, so the bar's
        // width changes mid-scroll.
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // Vertical placement uses the current view height, putting a bar lineHeight tall at
        // yOffset above the bottom edge.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        // Requests onDraw so the new rect and color are painted.
        invalidate();
    }

    /**
     * 为指示器提供坐标。
     */
    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public List<Integer> getColors() {
        return colors;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getMode() {
        return mode;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * roundRadius is used for both corner radii; 0 draws square corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw indicator line
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    /**
     * 行指示器的颜色。一个或多个。
     */
    public void setColors(Integer... colors) {
        // Arrays.asList wraps the passed array in a fixed-size list, so calling add or remove on
        // the list returned by getColors() throws.
        this.colors = Arrays.asList(colors);
    }

    /**
     * 结束插值
     */
    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
        // A null interpolator falls back to linear, so onPageScrolled never dereferences a null
        // interpolator.
        if (endInterpolator == null) {
            endInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 行的高度
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * 行的长度
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 线指示器的样式，可选值为 0、1、2
     */
    public void setMode(int mode) {
        // Any value other than 0, 1 or 2 throws IllegalArgumentException and leaves the current
        // mode unchanged.
        if (mode == 1 || mode == 0 || mode == 2) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    /**
     * 圆弧的RoundRadius
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * 开始插值
     */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
        if (startInterpolator == null) {
            startInterpolator = new LinearInterpolator();
        }
    }

    /**
     * X轴方向的偏移量
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * 距离底边的Y轴偏移量
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}

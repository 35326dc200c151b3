/*
 * Draws a half-circle gauge: a background arc, a gradient progress arc and 53 tick marks labelled
 * at the start, middle and end. setProgress maps a value onto 0–180 degrees and redraws only when
 * the integer angle changes, and animateProgress drives setProgress through a ValueAnimator.
 * onLayout must run before drawing, since it stores the size and builds the gradient that onDraw
 * uses.
 */
package com.pelraria.busniess.walk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.business.utils.DensityUtils;

import java.math.BigDecimal;

public class DashboardView extends View {

    private final float startAngle = -180f;
    /**
     * Number of tick intervals, so 53 ticks are drawn; every 13th is long, giving long ticks at 0,
     * 13, 26, 39 and 52.
     */
    private int tickCount = 52;
    private int tickMargin = 30;
    /**
     * 总进度
     */
    private int maxValue = 6000;
    /**
     * 圆弧画笔宽度
     */
    private int arcWidth;
    /**
     * 圆弧和刻度画笔
     */
    private Paint arcPaint;
    private LinearGradient progressGradient;
    private int arcBaseColor = Color.parseColor("#FECAB3");
    private int progressColor = Color.parseColor("#FE2C21");
    private int currentValue;
    private ValueAnimator valueAnimator;
    private Context context;
    private int viewWidth;
    private int viewHeight;
    /**
     * 刻度画笔宽度
     */
    private int tickWidth;
    private Paint textPaint;
    /**
     * 总共的角度
     */
    private float sweepAngle = 180f;
    /**
     * Current sweep of the progress arc in whole degrees, from 0 to 180.
     */
    private int progressAngle = 0;
    /**
     * 刻度线颜色
     */
    private int tickColor = Color.parseColor("#FF937E");
    private int shortTickColor = Color.parseColor("#FF937E");
    /**
     * Degrees between ticks: 180/52 rounded to two places gives 3.46, so the last tick sits at
     * 179.92 degrees.
     */
    private float tickAngleStep;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Works in coordinates centred on the gauge base (set by onDraw). Each tick is drawn as a
     * vertical line pointing up, then rotated into place.
     */
    private void drawTicks(Canvas canvas) {
        arcPaint.clearShadowLayer();
        arcPaint.setShader(null);
        arcPaint.setStrokeWidth(tickWidth);
        canvas.save();
        //第一条竖线是-90度，这里先转动 -90 度
        //每条线是 3.46
        canvas.rotate(-90, 0, 0);
        // Negative y points up from the centre; ticks start tickMargin plus one stroke width
        // inside the left and right edges.
        int startY = -viewWidth / 2 + tickMargin + tickWidth;
        for (int i = 0; i <= tickCount; i++) {
            canvas.save();
            canvas.rotate(tickAngleStep * i, 0, 0);
            if (i == 0 || i % 13 == 0) {
                arcPaint.setColor(tickColor);
                canvas.drawLine(0, startY, 0, startY + DensityUtils.dpToPx(7), arcPaint);
                canvas.save();
                //文字需要要转回来防
                canvas.rotate(tickAngleStep * (26 - i), 0, startY + DensityUtils.dpToPx(40));
                float textY = startY + DensityUtils.dpToPx(18);
                if (i == 0) {
                    // The start and end labels are shifted left and right so they clear the arc
                    // ends; only ticks 0, 26 and 52 get labels.
                    canvas.drawText("1", -DensityUtils.dpToPx(24), startY + DensityUtils.dpToPx(42), textPaint);
                } else if (i == tickCount / 2) {
                    canvas.drawText(maxValue / 2 + "", 0, textY, textPaint);
                } else if (i == tickCount) {
                    canvas.drawText(maxValue + "", DensityUtils.dpToPx(15), startY + DensityUtils.dpToPx(42), textPaint);
                }
                canvas.restore();
            } else {
                arcPaint.setColor(shortTickColor);
                canvas.drawLine(0, startY, 0, startY + DensityUtils.dpToPx(4), arcPaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    private void initPaints() {
        tickMargin = DensityUtils.dpToPx(20);
        tickWidth = DensityUtils.dpToPx(1);
        arcWidth = DensityUtils.dpToPx(9);
        sweepAngle = 180f;
        // 刻度线的步长 180除以刻度线数
        tickAngleStep = new BigDecimal(sweepAngle).divide(new BigDecimal(tickCount), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        // 背景圆弧画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcBaseColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dpToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(tickColor);

        // Software layer so the shadow layer set on the arc paint in drawArcs is drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 绘制背景圆弧和渐变圆弧
     *
     * @param canvas 画布
     */
    private void drawArcs(Canvas canvas) {
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(arcBaseColor);
        arcPaint.clearShadowLayer();
        arcPaint.setShader(null);
        // 绘制背景半圆
        canvas.drawArc(new RectF(-viewWidth / 2 + arcWidth,
                -viewWidth / 2 + arcWidth,
                viewWidth / 2 - arcWidth,
                viewWidth / 2 - arcWidth), 180f, 180f, false, arcPaint);

        arcPaint.setColor(progressColor);
        arcPaint.setShadowLayer(5, 5, 5, Color.parseColor("#409BCEFF"));

        // The shader drawn across the width overrides the plain progress colour, giving a
        // left-to-right gradient.
        arcPaint.setShader(progressGradient);

        // Starts at 180 degrees (the left end) and sweeps clockwise by progressAngle over the top.
        canvas.drawArc(new RectF(-viewWidth / 2 + arcWidth,
                -viewWidth / 2 + arcWidth,
                viewWidth / 2 - arcWidth,
                viewWidth / 2 - arcWidth), 180f, progressAngle, false, arcPaint);
    }

    /**
     * 重置
     */
    public void reset() {
        // Cancels any running animation first, so its updates cannot redraw progress after the
        // reset.
        if (valueAnimator != null) valueAnimator.cancel();
        currentValue = 0;
        maxValue = 6000;
        progressAngle = 0;
        postInvalidate();
    }

    /**
     * 设置进度

     * @param target 目标值
     * @param total  总量
     */
    public void setProgress(int target, int total) {
        // Values above the total are clamped, and a total of 0 means 6000; e.g. target 3000 of
        // 6000 gives 0.5 × 180 = 90 degrees.
        this.currentValue = target;
        maxValue = total == 0 ? 6000 : total;
        if (maxValue < target) currentValue = maxValue;
        int curAngle = (int) (currentValue / (maxValue * 1f) * sweepAngle);
        // Skipping an unchanged angle avoids redundant redraws on every animator frame.
        if (curAngle != progressAngle){
            progressAngle = curAngle;
            postInvalidate();
        }
    }

    /**
     * 设置渐变进度动画

     * @param target   目标值
     * @param total 总量
     */
    public void animateProgress(int target, int total) {
        this.currentValue = target;
        maxValue = total == 0 ? 6000 : total;
        if (maxValue < target) currentValue = maxValue;

        // One animator is reused; its listener reads the field maxValue, so the latest total
        // applies to later runs.
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    setProgress(progress, maxValue);
                }
            });
        } else {
            valueAnimator.cancel();
        }

        // The arc sweeps up to full and settles back on the current value, e.g. 3000 of 6000 runs
        // 0, 6000, 3000; a full gauge only sweeps up once.
        if (maxValue == currentValue) {
            valueAnimator.setIntValues(0, maxValue);
        } else {
            valueAnimator.setIntValues(0, maxValue, currentValue);
        }
        valueAnimator.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts the origin at the horizontal centre, one arc width above the bottom, so the half
        // circle sits on the view's lower edge.
        canvas.translate(viewWidth / 2, viewHeight - arcWidth);

        drawTicks(canvas);
        drawArcs(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rebuilt on each layout so the gradient spans the current width, from -w/2 to w/2 in the
        // translated coordinates.
        progressGradient = new LinearGradient(-viewWidth / 2, 0, viewWidth / 2, 0, Color.parseColor("#FE2C21"), Color.parseColor("#FF7E3E"), Shader.TileMode.REPEAT);
    }
}

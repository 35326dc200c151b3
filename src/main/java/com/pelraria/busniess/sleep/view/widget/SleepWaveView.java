/*
 * Draws a fixed outline circle with rings that grow outward from it and fade, and animates itself
 * by scheduling its own redraws. init sizes the view, center and outline radius from the screen
 * width and seeds two ring points one gap apart. Each onDraw draws the outline while animating,
 * then calls drawWaves, which draws and advances every ring and requests the next frame only while
 * animating. stop therefore hides the outline and ends the loop after the current frame.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音波扩散效果的实现类
 */
public class SleepWaveView extends View {
    private Paint paint;
    private Paint outlinePaint; // 轮廓画笔
    private int size;   // view边长
    private float center; // 中心点坐标
    private float radius;   // 半径
    private float gap; // 晕圈间距
    private List<WavePoint> points; // 音波圈半径数据
    private int speed = 2;  // 动画播放速度
    private boolean animating = true;
    private int color; // 音波颜色
    private int maxAlpha; // 音波最大透明度

    public SleepWaveView(Context context) {
        this(context, null);
    }

    public SleepWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        size = DensityUtils.dpToPx(300);
        radius = 270f;
        // Example: a 1440 px screen gives deltaValue 360, which is above 270, so size becomes
        // 1152, radius 360 and center 576. Otherwise size stays 300 dp and the radius becomes half
        // of 200 dp.
        float sizeValue = ScreenUtils.getScreenWidth(context) * 0.8f;
        float deltaValue = ScreenUtils.getScreenWidth(context) / 4f;
        if (deltaValue > radius) {
            size = (int) sizeValue;
            radius = deltaValue;
        } else {
            radius = DensityUtils.dpToPx(200) / 2f;
        }
        center = size / 2f; // 算出view的中心点坐标
        gap = DensityUtils.dpToPx(30); // 音波晕圈间隔

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置默认音波颜色
        color = ContextCompat.getColor(context, R.color.sleep_music_circle_color);
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        outlinePaint = new Paint(paint); // 轮廓画笔和音波画笔属性基本一致
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DensityUtils.dpToPx(2));


        points = new ArrayList<>();
        maxAlpha = 178;
        // 初始定义两个音波坐标 第二个比第一个半径小一个间距,实现连续扩散效果
        WavePoint waveOne = new WavePoint(radius, maxAlpha, radius);
        // This ring starts one gap inside the outline, so it stays hidden until it grows past it.
        // The two rings stay that many frames apart, because both later restart at the outline
        // radius.
        WavePoint waveTwo = new WavePoint(radius - gap, maxAlpha, radius);

        points.add(waveOne);
        points.add(waveTwo);
    }

    private void drawRing(Canvas canvas) {
        // 绘制轮廓
        canvas.drawCircle(center, center, radius, outlinePaint);
    }

    private void drawWaves(Canvas canvas) {
        // 绘制从轮廓往外扩散的波纹
        for (int i = 0; i < points.size(); i++) {
            WavePoint point = points.get(i);

            // Only rings at or beyond the outline are drawn, so rings still inside it advance
            // without being drawn.
            if (point.radius >= radius && point.alpha >= 0) {
                paint.setAlpha(point.alpha);
                canvas.drawCircle(center, center, point.radius - paint.getStrokeWidth(), paint);
            }

            // center is half the side, so a ring past it would be clipped by the view's edge and
            // is moved back to the outline instead.
            if (point.radius > center) {
                // 超出view边界，复用初始半径
                point.radius = point.fixedOffset;
            } else {
                // Alpha falls linearly from maxAlpha at the outline to 0 at the edge. Example:
                // radius 360 and center 576 leave a span of 216, so a ring at 468 gets 178 -
                // 108*178/216 = 89.
                if (point.radius - radius > 0) {
                    // 渐变
                    point.alpha = (int) (maxAlpha - (point.radius - radius) * maxAlpha / (center - radius));
                }
                // Each frame grows the ring by speed px, so 2 px every 20 ms is about 100 px per
                // second.
                point.radius += speed; //调整圆圈半径变化速率
            }
        }
        if (animating) {
            // Each frame schedules the next one about 20 ms later, roughly 50 frames per second.
            postInvalidateDelayed(20);
        }
    }

    public void stop() {
        // Any later redraw still runs drawWaves, so the rings are drawn where they stopped.
        animating = false; // 停止绘制轮廓
    }

    /**
     * Returns the side length computed in init, which onMeasure also forces.
     */
    public int getReSizeWidth() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            drawRing(canvas);
        }
        drawWaves(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always size by size, whatever the parent's measure specs allow.
        setMeasuredDimension(size, size);
    }

    /**
     * 波点
     */
    private class WavePoint {
        float radius; // 控制波纹动画
        int alpha; // 控制波纹低透明
        float fixedOffset; // 动画播放结束时复用的初始半径

        WavePoint(float radius, int alpha, float fixedRadius) {
            this.radius = radius;
            this.alpha = alpha;
            this.fixedOffset = fixedRadius;
        }
    }
}

/*
 * Text button whose background is a rounded rectangle filled with a three-color gradient that
 * slides continuously. onSizeChanged builds the gradient and bounds for the new size and resets
 * the start time. Each onDraw shifts the gradient by the elapsed time, paints the background under
 * the text, and invalidates to request the next frame.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelraria.happymonkey.R;

public class ColorfulButton extends AppCompatTextView {

    LinearGradient gradient;
    RectF rect;
    Matrix matrix;
    Paint paint;
    long startTime;
    int radius;

    public ColorfulButton(Context context) {
        this(context, null);
    }

    public ColorfulButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorfulButton);
        // The corner radius comes from the first attribute of the ColorfulButton styleable, in
        // pixels, defaulting to 0 for square corners.
        radius = array.getDimensionPixelSize(0, 0);
        array.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        // Once onSizeChanged sets a shader, the shader's colors are drawn instead of this red.
        paint.setColor(Color.RED);
        rect = new RectF();
    }

    //绘制闪光效果
    private void drawShimmer(Canvas canvas) {
        if (gradient == null) {
            return;
        }
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        long time = SystemClock.elapsedRealtime();
        long interval = time - startTime;
        //设置闪光移动的步长
        int gap = (int) (interval / 500f * 2 * getWidth());
        //设置渐变操作需要操作的矩阵的参数值
        matrix.setTranslate(-gap, 0);
        //设置矩阵
        gradient.setLocalMatrix(matrix);
        //绘制圆角矩形
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShimmer(canvas);
        super.onDraw(canvas);
        // Invalidating on every draw keeps frames coming, so the shimmer animates without a
        // separate timer.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        rect.set(0, 0, w, h);
        // The gradient spans six view widths, so only part of it is visible at any moment.
        gradient = new LinearGradient(0, 0, w * 6, 0, new int[]{0xFF5595FF,
                0xFF7948EE,
                0xFFDF518A},
                null, Shader.TileMode.MIRROR);
        //设置渐变操作需要操作的矩阵的参数值
        matrix.setTranslate(0, 0);
        //设置矩阵
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        startTime = 0;
    }
}

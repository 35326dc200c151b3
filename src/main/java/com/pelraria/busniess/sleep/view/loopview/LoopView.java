package com.pelraria.busniess.sleep.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of rows, the one in the middle is the selection. Dragging moves
 * scrollOffset; on release LoopScrollTask eases it onto the nearest row (messages 1000 redraw,
 * 3000 ends the scroll and takes the middle row as selected).
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final List<IndexString> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private int initPosition;
    private int selectedItem = -1;
    private float lastY;
    private Runnable scrollRunner;

    /** Offset in px from the row at initPosition; LoopScrollTask moves it. */
    int scrollOffset;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3000) {
                selectedItem = rowAtCenter();
            }
            invalidate();
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        itemHeight = Math.max(1, (int) (textSize * 2.2f));
    }

    public void setItems(List<String> values) {
        items.clear();
        if (values != null) {
            for (String value : values) {
                items.add(new IndexString(value));
            }
        }
        setCurrentPosition(initPosition);
    }

    /** A position outside the rows (e.g. -1 for a value not listed) selects the first row. */
    public void setCurrentPosition(int position) {
        stopScroll();
        initPosition = position >= 0 && position < items.size() ? position : 0;
        scrollOffset = 0;
        selectedItem = items.isEmpty() ? -1 : initPosition;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public IndexString getSelectItemObj() {
        return selectedItem >= 0 && selectedItem < items.size() ? items.get(selectedItem) : null;
    }

    void stopScroll() {
        if (scrollRunner != null) {
            handler.removeCallbacks(scrollRunner);
            scrollRunner = null;
        }
    }

    private void smoothScroll(int distance) {
        stopScroll();
        final LoopScrollTask task = new LoopScrollTask(this, distance);
        scrollRunner = new Runnable() {
            @Override
            public void run() {
                Runnable self = this;
                task.run();
                if (scrollRunner == self) {
                    handler.postDelayed(self, 10);
                }
            }
        };
        handler.post(scrollRunner);
    }

    private int rowAtCenter() {
        if (items.isEmpty()) {
            return -1;
        }
        int base = initPosition * itemHeight + scrollOffset;
        int row = Math.round(base / (float) itemHeight);
        return Math.max(0, Math.min(items.size() - 1, row));
    }

    private int clampOffset(int offset) {
        int min = -initPosition * itemHeight;
        int max = (items.size() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = clampOffset(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = (rowAtCenter() - initPosition) * itemHeight;
                smoothScroll(target - scrollOffset);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, itemHeight * VISIBLE_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int centerY = height / 2;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int base = initPosition * itemHeight + scrollOffset;
        int center = rowAtCenter();
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i * itemHeight - base);
            if (y < -itemHeight || y > height + itemHeight) {
                continue;
            }
            textPaint.setColor(i == center ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i).getValue(), getWidth() / 2f, y - textOffset, textPaint);
        }
    }
}

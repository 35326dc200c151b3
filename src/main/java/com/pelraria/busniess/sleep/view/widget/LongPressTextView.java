/*
 * Hold-to-act text button. In normal mode, a touch down shows it pressed at full opacity and calls
 * onPress, and lifting or cancelling returns it to 0.6 alpha and calls onRelease(false). In
 * only-click mode its look never changes, and only onRelease(true) fires on release. setOnlyClick
 * also swaps the label to match the mode.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LongPressTextView extends AppCompatTextView {

    private OnPressListener listener;
    private boolean onlyClick;

    public LongPressTextView(Context context) {
        this(context, null);
    }

    public LongPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsPressed(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onlyClick) {
                    setIsPressed(true);
                    if (listener != null) {
                        listener.onPress();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!onlyClick) {
                    setIsPressed(false);
                }
                if (listener != null) {
                    // Fires in both modes, and the flag tells the listener which mode it is.
                    listener.onRelease(onlyClick);
                }
                break;
            default:
                break;
        }

        // Every event is consumed and super is not called, so touches reach callers only through
        // OnPressListener and never trigger listeners set with setOnClickListener.
        return true;
    }

    public void setIsPressed(boolean isPressed) {
        setPressed(isPressed);
        if (isPressed) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.6f);
        }
    }

    public void setOnPressListener(OnPressListener onPressListener) {
        this.listener = onPressListener;
    }

    public void setOnlyClick(boolean onlyClick) {
        this.onlyClick = onlyClick;
        setText(this.onlyClick ? "开始睡觉赚钱" : "长按结束睡眠");
    }

    public interface OnPressListener {

        void onPress();

        void onRelease(boolean isOnlyClick);
    }
}

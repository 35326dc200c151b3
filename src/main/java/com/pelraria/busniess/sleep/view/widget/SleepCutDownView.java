/*
 * Three-second countdown overlay driven by Handler messages. start() shows the view at 3 without
 * ticking, and restart() cancels pending ticks, resets the count to 3 and schedules one. Each tick
 * lowers the count and reschedules until the count reaches zero, when the finish listener is
 * called.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraria.walkmonkey.R;

/**
 * 倒计时
 */
public class SleepCutDownView extends ScaledRelativeLayout {

    private int countdown = 3;
    private Handler handler;
    private TextView countText;
    private OnFinishListener finishListener;

    public SleepCutDownView(Context context) {
        super(context);
    }

    public SleepCutDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepCutDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.view_sleep_cutdonw, this);
        countText = findViewById(R.id.sleep_cutDown_TextView);
        // The base size of 96 is multiplied by scale from ScaledRelativeLayout.
        countText.setTextSize(96.0f * scale);
        // Created with no Looper argument, so it is bound to the thread that runs init.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 102) {
                    countdown -= 1;
                    // Traced from 3: the ticks show 2 and then 1, and the third tick calls the
                    // listener without showing 0 or rescheduling, about 3 s after restart().
                    if (countdown > 0) {
                        countText.setText(String.valueOf(countdown));
                        scheduleTick();
                    } else if (finishListener != null) {
                        finishListener.onCutDownFinished();
                    }
                }
            }
        };
    }


    private void scheduleTick() {
        handler.sendEmptyMessageDelayed(102, 1000);
    }

    private void cancelTick() {
        handler.removeMessages(102);
    }

    /**
     * Shows the first number only; ticking begins with restart().
     */
    public void start() {
        countdown = 3;
        countText.setText(String.valueOf(countdown));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void restart() {
        // reset runs first and cancels any pending tick, so calling restart twice never leaves two
        // tick chains running.
        reset();
        scheduleTick();
        countText.setText(String.valueOf(countdown));
    }

    public void reset() {
        cancelTick();
        countdown = 3;
    }

    public void setOnFinishCutDown(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {
        void onCutDownFinished();
    }
}

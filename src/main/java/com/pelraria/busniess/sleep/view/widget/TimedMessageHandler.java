/*
 * Queues message code 100 after 1 s and code 101 after 3 s. Each schedule call first removes any
 * pending message with the same code, so at most one of each is queued.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.os.Handler;

public class TimedMessageHandler extends Handler {
    public void scheduleTick() {
        cancelTick();
        sendEmptyMessageDelayed(100, 1000);
    }

    public void cancelTick() {
        removeMessages(100);
    }

    public void scheduleLongTick() {
        cancelLongTick();
        sendEmptyMessageDelayed(101, 3000);
    }

    public void cancelLongTick() {
        removeMessages(101);
    }
}

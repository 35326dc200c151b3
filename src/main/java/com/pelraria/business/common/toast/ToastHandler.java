/*
 * Handler that forwards each message to a wrapped handler and discards any Exception thrown while
 * dispatching it. Its own looper is taken from the constructing thread.
 */
package com.pelraria.business.common.toast;

import android.os.Handler;
import android.os.Message;

public class ToastHandler extends Handler {
    private Handler target;

    public ToastHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            target.dispatchMessage(msg);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }
}

package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.os.Bundle;

import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

import java.nio.charset.Charset;

/**
 * Stand-in for the push SDK's message handler: hands a parsed phone-maker message to the
 * registered intent service, a penetrate message as action 10001 (marked as from a third
 * platform), a notification as action 10011.
 */
public class PushMsgHandler {

    private final Context context;

    private PushMsgHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PushMsgHandler getInstance(Context context) {
        return new PushMsgHandler(context);
    }

    public void handle(Msg msg) {
        Bundle extras = new Bundle();
        if (msg.penetrate) {
            extras.putInt(STPushManager.KEY_ACTION, 10001);
            byte[] data = msg.content != null ? msg.content.getBytes(Charset.forName("UTF-8")) : null;
            extras.putParcelable("stpkpi_transmit", new STPenetrateMessage(data, true));
        } else {
            extras.putInt(STPushManager.KEY_ACTION, 10011);
            extras.putParcelable("stpkpi_notification_arrived", new STNotificationMessage(msg.title, msg.content));
        }
        STPushManager.getInstance().dispatchToService(context, extras);
    }
}

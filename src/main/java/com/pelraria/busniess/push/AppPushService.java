/*
 * Handles callbacks from the STPush intent service. When a client id arrives, it refreshes the
 * device tags and hands the id to the token uploader. When pass-through data arrives, it shows
 * that data as a notification on the main thread and reports it. Command results and notification
 * arrival and click callbacks do nothing.
 */
package com.pelraria.busniess.push;

import android.content.Context;

import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.pelraria.business.analytics.report.PushReporter;
import com.pelraria.common.notify.StepNotificationHelper;
import com.pelraria.lib.common.utils.MainHandler;

public class AppPushService extends STIntentService {

    @Override
    public void onReceiveCommandResult(Context context, STCmdMessage stCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, STNotificationMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, STNotificationMessage message) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushTagManager.syncTags(context);
        // The id must be stored before uploadToken runs, because uploadToken returns early while
        // the token is empty. Passing true lets it skip the post if one succeeded within the last
        // 24 hours.
        PushTokenUploader.getInstance().setDeviceToken(clientId);
        PushTokenUploader.getInstance().uploadToken(true);
    }

    @Override
    public void onReceiveMessageData(Context context, final STPenetrateMessage message) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                byte[] data = message.getPenetrate();
                if (data == null) {
                    return;
                }
                // Only messages not flagged as third-platform are shown and reported. The bytes
                // are decoded with the platform default charset.
                if (!message.isFormThirdPlatform()) {
                    String msg = new String(data);
                    StepNotificationHelper.getInstance().showPush(context, msg);
                    PushReporter.reportPush(msg, true, "1");
                }
            }
        });
    }
}

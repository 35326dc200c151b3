/*
 * Receives intents on the IntentService worker thread, reads an integer action code from the
 * extras and forwards the matching payload to one of the IBusinessIntentService callbacks that a
 * subclass implements. onHandleIntent drops an empty intent and wraps the dispatch, so any
 * Throwable from the callbacks is logged instead of ending the service.
 */
package com.my.sdk.stpush.open;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.utils.IntentUtils;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * 功能描述：开发者集成的推送消息接收服务
 */

public abstract class STIntentService extends IntentService implements IBusinessIntentService {
    public STIntentService() {
        // IntentService names its worker thread after this fixed string, and every subclass shares
        // it.
        super("STIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (EmptyUtils.isEmpty(intent)) {
            return;
        }
        try {
            processOnHandleIntent(intent);
        } catch (Throwable e) {
            LogUtils.e("STIntentService|" + e);
        }
    }

    private void processOnHandleIntent(Intent intent) {
        Bundle bundle = IntentUtils.getExtras(intent);
        // A missing action, or one not stored as an Integer, ends processing here, so only Integer
        // codes reach the switch below.
        if (bundle == null
                || bundle.get("com_my_sdk_stpush_stppi_action") == null
                || !(bundle.get("com_my_sdk_stpush_stppi_action") instanceof Integer)) {
            return;
        }
        // Each case reads its payload under its own key and casts it to the type its callback
        // expects. If a sender stores another type, the cast throws and onHandleIntent logs it.
        switch (bundle.getInt("com_my_sdk_stpush_stppi_action")) {
            case 10002:
                //客户端ID
                onReceiveClientId(this, bundle.getString("stpkpi_client_id"));
                break;
            case 10001:
                //客户端收到透传消息
                onReceiveMessageData(this, (STPenetrateMessage) bundle.getParcelable("stpkpi_transmit"));
                break;
            case 10010:
                //命令执行结果
                onReceiveCommandResult(this, (STCmdMessage) bundle.getParcelable("stpkpi_cmd"));
                break;
            case 10011:
                //接收到通知消息
                onNotificationMessageArrived(this, (STNotificationMessage) bundle.getParcelable("stpkpi_notification_arrived"));
                break;
            case 10012:
                //接收到通知消息被点击
                onNotificationMessageClicked(this, (STNotificationMessage) bundle.getParcelable("stpkpi_notification_clicked"));
                break;
            // Unknown action codes are ignored.
            default:
                break;

        }
    }
}

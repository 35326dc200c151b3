package com.my.sdk.stpush.open;

import android.content.Context;

import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * Stand-in for the push SDK's receiver callbacks that STIntentService dispatches to.
 */
public interface IBusinessIntentService {

    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessageData(Context context, STPenetrateMessage message);

    void onReceiveCommandResult(Context context, STCmdMessage message);

    void onNotificationMessageArrived(Context context, STNotificationMessage message);

    void onNotificationMessageClicked(Context context, STNotificationMessage message);
}

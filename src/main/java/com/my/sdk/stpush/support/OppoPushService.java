/*
 * Receives OPPO push callbacks through the coloros mcssdk PushService and hands their content to
 * ThirdMsgManager under source code 102. App messages go in as notification payloads through
 * addNotifyPenetrateMsg, and SPT data messages go in as pass-through payloads through
 * addPenetrateMsg. Command messages only reach the base class.
 */
package com.my.sdk.stpush.support;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.utils.Utils;

public class OppoPushService extends PushService {
    public static final String TAG = "STLOG_THIRD_PUSH_OPPO ";

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        // The base class runs first, and the forwarding below is wrapped so that no Throwable from
        // it escapes.
        super.processMessage(context, appMessage);
        try {
            // A missing message still forwards an empty string, as long as a context exists.
            String msg = "";
            if (!Utils.isEmpty(appMessage)) {
                msg = appMessage.getContent();
            }
            if (Utils.isEmpty(context)) {
                return;
            }
            LogUtils.e(TAG + "AppMessage>>" + msg);
            // The application context is handed on because ThirdMsgManager may run the dispatch
            // later from a main-thread post.
            ThirdMsgManager.getInstance().addNotifyPenetrateMsg(context.getApplicationContext(), 102, msg);
        } catch (Throwable e) {
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        try {
            String msg = "";
            if (!Utils.isEmpty(sptDataMessage)) {
                msg = sptDataMessage.getContent();
            }
            // Unlike the app-message path, this log runs before the context check.
            LogUtils.e(TAG + "SptDataMessage>>" + msg);
            if (Utils.isEmpty(context)) {
                return;
            }
            ThirdMsgManager.getInstance().addPenetrateMsg(context.getApplicationContext(), 102, msg);
        } catch (Throwable e) {
        }
    }

}

package com.my.sdk.stpush.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.stpush.support.ThirdMsgManager;

/**
 * Stand-in for the push SDK's intent helpers: an intent's extras; dispatch hands a phone-maker
 * message bundle to the push core's queue (ThirdMsgManager.enqueuePenetrateMsg).
 */
public class IntentUtils {

    public static Bundle getExtras(Intent intent) {
        return intent != null ? intent.getExtras() : null;
    }

    public static void dispatch(Context context, Bundle bundle) {
        ThirdMsgManager.getInstance().enqueuePenetrateMsg(context, null, bundle, null);
    }
}

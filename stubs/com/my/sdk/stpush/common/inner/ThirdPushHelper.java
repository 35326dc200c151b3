package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.os.Build;

import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.control.oppo.OppoPushManager;

/**
 * Stand-in for the push SDK's phone-maker channel choice. This build carries the OPPO channel
 * only (source 102): it is made on OPPO phones, every other source is unsupported.
 */
public class ThirdPushHelper {

    public static final int SOURCE_OPPO = 102;

    public static boolean isUnsupported(int source) {
        return source != SOURCE_OPPO;
    }

    public static IThirdPushManager createManager(Context context) {
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new OppoPushManager();
        }
        return null;
    }
}

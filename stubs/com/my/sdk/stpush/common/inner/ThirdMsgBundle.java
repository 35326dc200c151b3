package com.my.sdk.stpush.common.inner;

import android.os.Bundle;

/**
 * Stand-in for the push SDK's bundle format of a phone-maker message: source, text, penetrate
 * flag.
 */
public class ThirdMsgBundle {

    private static final String SOURCE = "st_third_source";
    private static final String MSG = "st_third_msg";
    private static final String PENETRATE = "st_third_penetrate";

    public static Bundle create(int source, String msg, boolean penetrate) {
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE, source);
        bundle.putString(MSG, msg);
        bundle.putBoolean(PENETRATE, penetrate);
        return bundle;
    }

    public static int getMsgSource(Bundle bundle) {
        return bundle.getInt(SOURCE, 0);
    }

    public static String getMsg(Bundle bundle) {
        return bundle.getString(MSG);
    }

    public static boolean isPenetrate(Bundle bundle) {
        return bundle.getBoolean(PENETRATE, false);
    }
}

package com.fenvenex.shadow.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the ad SDK's device id: the Android id.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

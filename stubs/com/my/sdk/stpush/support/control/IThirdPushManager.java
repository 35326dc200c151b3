package com.my.sdk.stpush.support.control;

import android.content.Context;

/**
 * Stand-in for the push SDK's phone-maker channel contract.
 */
public interface IThirdPushManager {

    void init(Context context);

    boolean isSupportDevice(Context context);

    void register(Context context);

    void unRegister(Context context);

    void turnOnPush(Context context);

    void turnOffPush(Context context);

    String getToken(Context context);

    void setSilentTime(Context context, int startHour, int endHour);
}

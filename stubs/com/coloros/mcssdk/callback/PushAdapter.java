package com.coloros.mcssdk.callback;

/**
 * Stand-in for the OPPO push SDK's callback adapter; every callback does nothing until
 * overridden.
 */
public class PushAdapter {

    public void onRegister(int responseCode, String registerID) {
    }

    public void onGetPushStatus(int responseCode, int status) {
    }
}

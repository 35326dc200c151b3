package com.v5kf.client.lib;

import android.content.Context;
import android.os.Bundle;

import com.v5kf.client.lib.a.c;

/**
 * Stand-in for the customer-service chat SDK; a plain stand-in: there is no chat service, so
 * initialising and opening the chat do nothing.
 */
public class V5ClientAgent {

    public enum ClientOpenMode {
        clientOpenModeDefault, clientOpenModeQuestion, clientOpenModeNone
    }

    private static final V5ClientAgent INSTANCE = new V5ClientAgent();

    public static V5ClientAgent a() {
        return INSTANCE;
    }

    public static void a(Context context, String saveImageDir, String preload, c callback) {
    }

    public void a(Context context, Bundle options) {
    }
}

package com.ishumei.smantifraud;

import java.util.UUID;

/**
 * Stand-in for the anti-fraud SDK's device id: the service that would issue it cannot be reached,
 * so one random id is made per process.
 */
public class SmAntiFraud {

    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}

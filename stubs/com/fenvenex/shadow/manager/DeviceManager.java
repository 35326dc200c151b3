package com.fenvenex.shadow.manager;

/**
 * Stand-in for the ad SDK's device manager: start() has nothing to prepare (the host reads the
 * device id through DeviceUtils when it needs it).
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}

package com.fenvenex.shadow.manager;

import com.fenvenex.shadow.base.HostApiProxy;
import com.fenvenex.shadow.util.DeviceUtils;

/**
 * Stand-in for the ad SDK's device manager: start() reads the device id.
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();
    private String deviceId;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        deviceId = DeviceUtils.getDeviceId(HostApiProxy.getInstance().getContext());
    }
}

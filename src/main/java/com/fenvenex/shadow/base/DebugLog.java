/*
 * Gates logcat output behind a device allow list. Each call to d or e first resolves this device's
 * id through HostApiProxy and DeviceUtils, caches it in a static field, and writes only when that
 * id is one of the entries added in the static block. HostApiProxy.init must have run before any
 * logging call, because isAllowed dereferences the shared instance.
 */
package com.fenvenex.shadow.base;

import android.util.Log;

import com.fenvenex.shadow.util.DeviceUtils;

import java.util.HashSet;
import java.util.Set;

// Writes to logcat only on devices whose id is in the allow list.
public class DebugLog {

    private static final String TAG = "q";
    /**
     * Filled once by the static block below, then only read through contains.
     */
    private static Set<String> allowedDevices = new HashSet<>();
    /**
     * Cached after the first lookup that succeeds.
     */
    private static String deviceId;
    static {

        allowedDevices.add("864890030349103");

        allowedDevices.add("357755071651465");
    }

    private static boolean isAllowed() {
        // An empty or failed lookup is tried again on every later call, because deviceId stays
        // empty until a lookup succeeds.
        if (HostApiProxy.getInstance().isEmpty(deviceId)) {
            try {
                deviceId = DeviceUtils.getDeviceId(HostApiProxy.getInstance().getContext());
            } catch (Exception e) {
                // device id stays unknown
            }
        }
        if (HostApiProxy.getInstance().isEmpty(deviceId)) {
            return false;
        }
        return allowedDevices.contains(deviceId);
    }

    public static void d(String tag, String msg) {
        if (!isAllowed()) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!isAllowed()) {
            return;
        }
        Log.e(tag, msg, tr);
    }
}

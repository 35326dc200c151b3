package com.fenvenex.shadow.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's common request headers (device model and OS version).
 */
public class ParamUtils {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("model", String.valueOf(Build.MODEL));
        headers.put("os-version", String.valueOf(Build.VERSION.RELEASE));
        return headers;
    }
}

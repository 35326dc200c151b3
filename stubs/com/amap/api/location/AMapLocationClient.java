package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (a device). There is no positioning service: each
 * startLocation gives one answer, on the main thread, from the setting in the system property
 * "amap.location", written as
 * "province|city|district|street|poiName|longitude|latitude" (missing trailing parts are empty, or
 * 0 for the coordinates). When the property is not set or cannot be read the answer is the error
 * code ERROR_CODE_FAILURE_LOCATION, so the caller takes its server fallback.
 */
public class AMapLocationClient {

    public static final String SETTING = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation answer = readSetting();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(answer);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        destroyed = true;
        stopLocation();
        listener = null;
    }

    static AMapLocation readSetting() {
        String value = System.getProperty(SETTING);
        if (value == null || value.trim().length() == 0) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        String[] parts = value.split("\\|", -1);
        try {
            return new AMapLocation(part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3), part(parts, 4),
                    number(parts, 5), number(parts, 6));
        } catch (NumberFormatException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }

    private static double number(String[] parts, int i) {
        String s = part(parts, i);
        return s.length() == 0 ? 0 : Double.parseDouble(s);
    }
}

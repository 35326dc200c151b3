package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's request options (mode, one answer only); the stand-in
 * client answers the same way whatever they say.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}

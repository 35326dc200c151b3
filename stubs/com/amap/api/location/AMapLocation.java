package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's answer: error code (LOCATION_SUCCESS when found) and the
 * address and coordinate fields.
 */
public class AMapLocation {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private int errorCode;
    private String province;
    private String city;
    private String district;
    private String street;
    private String poiName;
    private double longitude;
    private double latitude;

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    AMapLocation(String province, String city, String district, String street, String poiName, double longitude, double latitude) {
        this(LOCATION_SUCCESS);
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.poiName = poiName;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

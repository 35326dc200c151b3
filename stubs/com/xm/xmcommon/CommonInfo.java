package com.xm.xmcommon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.xm.xmcommon.provider.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the common SDK's device and app facts, read from the Context given to
 * XmCommonManager.init, from Build and from the XmCommonConfig. The getters keep the names the
 * host reads; several names do not say what they give (the host sends each value under its own
 * key), so each getter says what it gives:
 * getAppId = app type id, getAppKey/getDeviceImei = IMEI ("" when not readable),
 * getSignature/getChannelName = channel (app qid), getChannelId = device id (Android id),
 * getDeviceName = app version name, getTimeZone = "android" (OS), getLanguage = OS version,
 * getCountryCode = device model, getBuildTag = small version.
 * getCommonParams is a new mutable map of these facts under the keys the host sends them with
 * (ime, appqid, deviceid, apptypeid, ver, os, osversion, device, ttaccid from the user provider).
 * There is no app key/secret to hand out: getAppSecret and getAppSecretKey give "".
 */
public class CommonInfo {

    private static Context context() {
        return XmCommonManager.getInstance().getApplication();
    }

    private static XmCommonConfig config() {
        return XmCommonManager.getInstance().getConfig();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String getAppId() {
        return nonNull(config().appTypeId);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAppKey() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? nonNull(tm.getDeviceId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceImei() {
        return getAppKey();
    }

    public static String getAppSecret() {
        return "";
    }

    public static String getAppSecretKey() {
        return "";
    }

    public static String getSignature() {
        return nonNull(config().channel);
    }

    public static String getChannelName() {
        return nonNull(config().channel);
    }

    @SuppressLint("HardwareIds")
    public static String getChannelId() {
        Context c = context();
        return c == null ? "" : nonNull(Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDeviceName() {
        return getVersionName();
    }

    public static String getBuildTag() {
        return nonNull(config().smallVersion);
    }

    public static String getTimeZone() {
        return "android";
    }

    public static String getLanguage() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getOsVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getCountryCode() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerial() {
        return nonNull(Build.SERIAL);
    }

    public static String getNetworkType() {
        Context c = context();
        if (c == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getNetType() {
        return getNetworkType();
    }

    public static String getScreenSize() {
        DisplayMetrics dm = metrics();
        return dm == null ? "" : dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getScreenDensity() {
        DisplayMetrics dm = metrics();
        return dm == null ? "" : String.valueOf(dm.density);
    }

    private static DisplayMetrics metrics() {
        Context c = context();
        return c == null ? null : c.getResources().getDisplayMetrics();
    }

    public static String getCarrierName() {
        Context c = context();
        if (c == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? nonNull(tm.getNetworkOperatorName()) : "";
    }

    public static String getPackageName() {
        Context c = context();
        return c == null ? "" : c.getPackageName();
    }

    private static PackageInfo packageInfo() {
        Context c = context();
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : nonNull(info.versionName);
    }

    @SuppressWarnings("deprecation")
    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getUserAgent() {
        return nonNull(System.getProperty("http.agent"));
    }

    public static Map<String, String> getCookies() {
        return new HashMap<>();
    }

    public static Map<String, String> getExtraHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("apptypeid", getAppId());
        map.put("appqid", getSignature());
        map.put("ver", getVersionName());
        map.put("deviceid", getChannelId());
        return map;
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("ime", getAppKey());
        map.put("appqid", getSignature());
        map.put("deviceid", getChannelId());
        map.put("apptypeid", getAppId());
        map.put("ver", getVersionName());
        map.put("os", getTimeZone());
        map.put("osversion", getOsVersion());
        map.put("device", getDeviceModel());
        UserInfoProvider user = config().userInfoProvider;
        if (user != null) {
            map.put("ttaccid", nonNull(user.getNickname()));
        }
        return map;
    }
}

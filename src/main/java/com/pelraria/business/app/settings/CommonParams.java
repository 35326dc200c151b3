/*
 * Gathers request parameters behind static getters from three sources: device, app and network
 * values come from CommonInfo, user values come from the AccountManager bound to the global app
 * context, and province, city and district come from LocationHelper. getCommonParams merges the
 * location values into CommonInfo's parameter map, and HttpRequest adds that map to its form and
 * multipart requests. Every call reads the current value again, and nothing is cached in this
 * class.
 */
package com.pelraria.business.app.settings;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.business.utils.UpdateStatus;
import com.xm.xmcommon.CommonInfo;

import java.util.Map;

public class CommonParams {

    public static String getAppSecretKey() {
        return CommonInfo.getAppSecretKey();
    }

    public static String getDeviceSerial() {
        return CommonInfo.getDeviceSerial();
    }

    public static String getDeviceModel() {
        return CommonInfo.getDeviceModel();
    }

    public static String getDeviceBrand() {
        return CommonInfo.getDeviceBrand();
    }

    public static String getDeviceImei() {
        return CommonInfo.getDeviceImei();
    }

    public static String getNetworkType() {
        return CommonInfo.getNetworkType();
    }

    public static String getScreenSize() {
        return CommonInfo.getScreenSize();
    }

    public static String getOsVersion() {
        return CommonInfo.getOsVersion();
    }

    public static String getDeviceId() {
        // Returns the device name from CommonInfo, not getDeviceSerial or getDeviceImei.
        return getDeviceName();
    }

    public static String getUserToken() {
        // Goes through getLoginTokenIfOnline, unlike getUserId, which reads the raw token;
        // AccountManager decides how the two differ.
        return AccountManager.getInstance(AppGlobals.getContext()).getLoginTokenIfOnline();
    }

    public static String getUserId() {
        // Returns the raw login token from AccountManager, with no online check.
        return AccountManager.getInstance(AppGlobals.getContext()).getLoginTokenRaw();
    }

    public static String getUserName() {
        return AccountManager.getInstance(AppGlobals.getContext()).getAccount();
    }

    public static boolean isVip() {
        // Returns AccountManager's logged-in state directly.
        return AccountManager.getInstance(AppGlobals.getContext()).isLoggedIn();
    }

    public static boolean isPrivacyPolicyAgreed() {
        // True exactly when UpdateStatus reports no pending privacy policy.
        return !UpdateStatus.isPrivacyPolicyPending();
    }

    public static String getAppKey() {
        return CommonInfo.getAppKey();
    }

    public static String getShareInstallKey(boolean development) {
        // Picks one of two string resources, and uses the test key when development is true.
        if (development) {
            return AppGlobals.getContext().getString(R.string.share_install_key_test);
        } else {
            return AppGlobals.getContext().getString(R.string.share_install_key);
        }
    }

    public static String getChannelId() {
        return CommonInfo.getChannelId();
    }

    public static String getNickname() {
        return AccountManager.getInstance(AppGlobals.getContext()).getAccid();
    }

    public static String getAvatarUrl() {
        return AccountManager.getInstance(AppGlobals.getContext()).getMid();
    }

    public static String getAppId() {
        return CommonInfo.getAppId();
    }

    public static String getAppSecret() {
        return CommonInfo.getAppSecret();
    }

    public static String getSignature() {
        return CommonInfo.getSignature();
    }

    public static String getDeviceName() {
        return CommonInfo.getDeviceName();
    }

    public static String getBuildTag() {
        return CommonInfo.getBuildTag();
    }

    public static String getTimeZone() {
        return CommonInfo.getTimeZone();
    }

    public static String getLanguage() {
        return CommonInfo.getLanguage();
    }

    public static String getCountryCode() {
        return CommonInfo.getCountryCode();
    }

    public static String getProvince() {
        // Location fields are read from the LocationHelper singleton on every call.
        return LocationHelper.getInstance().getProvince();
    }

    public static String getCity() {
        return LocationHelper.getInstance().getCity();
    }

    public static String getDistrict() {
        return LocationHelper.getInstance().getDistrict();
    }

    public static String getNetType() {
        return CommonInfo.getNetType();
    }

    public static String getScreenDensity() {
        return CommonInfo.getScreenDensity();
    }

    public static String getCarrierName() {
        return CommonInfo.getCarrierName();
    }


    public static String getPackageName() {
        return CommonInfo.getPackageName();
    }

    public static String getVersionName() {
        return CommonInfo.getVersionName();
    }

    public static String getVersionCode() {
        return CommonInfo.getVersionCode();
    }

    public static String getChannelName() {
        return CommonInfo.getChannelName();
    }
    public static Map<String, String> getCommonParams() {
        // The map CommonInfo returns is changed in place and returned itself, so the location
        // entries overwrite any keys of the same name that it already had.
        Map<String, String> params = CommonInfo.getCommonParams();
        params.put("province", getProvince());
        params.put("city", getCity());
        params.put("country", getDistrict());
        return params;
    }

    public static Map<String, String> getExtraHeaders() {
        // Headers and cookies pass through from CommonInfo unchanged, and this class adds nothing
        // to them.
        return CommonInfo.getExtraHeaders();
    }

    public static Map<String, String> getCookies() {
        return CommonInfo.getCookies();
    }

    public static String getUserAgent() {
        return CommonInfo.getUserAgent();
    }

}

package com.pelraria.busniess.nativeh5.handler;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers toGetAppInstallStatusAsync: whether the page's package_name is installed (1) or not (0).
 */
public class AppInstallStatusChecker {

    public Object check(JSONObject params) throws JSONException {
        String pkgName = params == null ? "" : params.optString("package_name");
        JSONObject result = new JSONObject();
        result.put("package_name", pkgName);
        result.put("status", PackageUtils.isPackageInstalled(AppGlobals.getContext(), pkgName) ? 1 : 0);
        return result;
    }
}

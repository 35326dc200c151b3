package com.pelraria.business.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.pelraria.business.app.base.BaseActivity;

/**
 * Asks for runtime permissions. A BaseActivity gets the callback through setPermissionCallback
 * and hands the result back to onRequestResult.
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 2001;
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestResult(int[] grantResults, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (PermissionUtils.isAllGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}

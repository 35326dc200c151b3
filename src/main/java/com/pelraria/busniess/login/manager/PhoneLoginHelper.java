package com.pelraria.busniess.login.manager;

import android.app.Activity;
import android.content.Context;

import com.pelraria.busniess.personalcenter.BindMobileActivity;

/**
 * Opens the bind-phone screen (personal centre, tasks, H5).
 */
public class PhoneLoginHelper {
    private static PhoneLoginHelper instance;

    public static PhoneLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneLoginHelper();
        }
        return instance;
    }

    public void startBindPhone(Activity activity) {
        BindMobileActivity.start(activity);
    }

    public void bindPhone(Activity activity) {
        startBindPhone(activity);
    }
}

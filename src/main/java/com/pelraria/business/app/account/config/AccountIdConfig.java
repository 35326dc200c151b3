/*
 * Copies three string resources into static fields. The fields stay "" until init runs, so code
 * that reads them before init gets empty values.
 */
package com.pelraria.business.app.account.config;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.R;

public class AccountIdConfig {
    //微信 appid
    public static String wxAppId = "";
    //微信 AppSecret
    public static String wxAppSecret = "";
    //微信小程序 id
    public static String wxMiniProgramId = "";

    /**
     * Reading each value by resource ID means another build can change the values without touching
     * this code.
     */
    public static void init(Context context) {
        Resources resource = context.getResources();
        wxAppId = resource.getString(R.string.wx_app_id);
        wxAppSecret = resource.getString(R.string.wx_app_secret);
        wxMiniProgramId = resource.getString(R.string.wx_bdd_minipro_id);
    }
}

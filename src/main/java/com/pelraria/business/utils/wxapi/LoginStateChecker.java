/*
 * Lazily creates one instance that holds the application context and, through register, a static
 * WeChat API object registered with the configured app id. isInstalled and getApi use that object,
 * so getInstance must run first.
 */
package com.pelraria.business.utils.wxapi;

import android.content.Context;

import com.pelraria.business.app.account.config.AccountIdConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginStateChecker {
    private Context context;

    private static IWXAPI api;
    private static LoginStateChecker instance;

    private LoginStateChecker(Context context){
        this.context = context;
        register();
    }

    public static LoginStateChecker getInstance(Context context){
        if(instance == null){
            instance = new LoginStateChecker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Calling this again replaces the static api with a newly registered one.
     */
    public void register(){

        api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(AccountIdConfig.wxAppId);
    }

    public boolean isInstalled(){
        return api.isWXAppInstalled();
    }

    public IWXAPI getApi(){
        return api;
    }
}

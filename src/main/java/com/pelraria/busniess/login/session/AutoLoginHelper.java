/*
 * Starts a login when no account is active and refreshes an existing session silently. autoLogin
 * reuses one LoginWorker across calls, and refreshLogin chooses between autoLogin and SilentLogin
 * based on the stored login info.
 */
package com.pelraria.busniess.login.session;

import android.content.Context;
import android.os.Build;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.login.request.LoginWorker;
import com.pelraria.busniess.login.request.SilentLogin;

/**
 * 自动登录
 */
public class AutoLoginHelper {
    private static LoginWorker cachedLoginTask = null;

    public static void autoLogin() {
        //已登录或者已登录vip
        LoginInfo info = AccountManager.getInstance(AppGlobals.getContext()).getCurLoginInfo();
        if (info != null || CommonParams.isVip()) {
            return;
        }

        // Created once and kept, so repeated calls drive the same worker.
        if (cachedLoginTask == null) {
            cachedLoginTask = new LoginWorker();
        }
        cachedLoginTask.login();
    }

    public static void refreshLogin(Context context){
        AccountManager manager = AccountManager.getInstance(context);
        LoginInfo info = manager.getCurLoginInfo();
        if(info == null){
            //未登录时自动登录
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !ChannelHelper.isEnabled()) {
                autoLogin();
            }
            return;
        }
        int platform = info.getPlatform();
        String token = manager.getLoginTokenIfOnline();
        //静默登录
        if(manager.isLoggedIn()){
            // Silent login needs both an online session and a non-zero platform in the stored
            // info; it reuses the token and the manager's current platform.
            if(platform != 0){
                //同用户登录渠道进行静默登录
                new SilentLogin().login(token, manager.getCurPlatform());
            }
        }
    }
}

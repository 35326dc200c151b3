/*
 * Opens a WeChat mini program page through the Open SDK request, then starts WeChat's launcher
 * activity explicitly to bring it to the front. Returns false with a toast only when the
 * installation check fails, and true otherwise, even if starting the activity throws.
 */
package com.pelraria.busniess.nativeh5.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.walkmonkey.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class MiniProgramLauncher {

    /**
     * 跳转微信小程序
     * @param path 小程序页面路径
     * @param ghId 原始ID
     */
    public static boolean launchMiniProgram(Context context, String path, String ghId) {
        if(LoginStateChecker.getInstance(context).isInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // A null or empty ghId falls back to the constant user name.
            req.userName = TextUtils.isEmpty(ghId) ? "YOUR_MINI_PROGRAM_ID" : ghId;
            req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;
            LoginStateChecker.getInstance(context).getApi().sendReq(req);
            //打开微信
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            // A failure to start WeChat is only printed, and the method still returns true because
            // the SDK request was already sent.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastHelper.showResStringLong(R.string.nickname_cannot_be_empty);
            return false;
        }

        return true;
    }
}

package com.pelraria.busniess.login.manager;

import android.content.Context;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.config.AccountIdConfig;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信小程序启动器 / WeChat Mini Program Launcher
 * <p>
 * 负责启动微信小程序并处理回调 / Handles launching WeChat mini-programs and callbacks
 */
public class WechatMiniProgramLauncher {
    private Context context; // 应用上下文 / Application context
    private static volatile WechatMiniProgramLauncher instance; // 单例实例 / Singleton instance
    /**
     * Only one callback is held at a time. A new launch replaces it, and clearCallback releases it
     * so the singleton does not keep the caller reachable.
     */
    private Callback callback; // 启动回调 / Launch callback

    private WechatMiniProgramLauncher() {
        context = AppGlobals.getContext();
    }

    /**
     * 获取实例 / Get Instance
     *
     * @return 单例实例 / Singleton instance
     */
    public static WechatMiniProgramLauncher getInstance() {
        if (instance == null) {
            synchronized (WechatMiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new WechatMiniProgramLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * 通知回调 / Notify Callback
     *
     * @param result 结果字符串 / Result string
     */
    public void notifyCallback(String result) {
        // Results that arrive before any launch, or after clearCallback, are dropped without
        // notice.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 启动小程序 / Launch Mini Program
     *
     * @param path     页面参数 s 的值 / Value of the page parameter s
     * @param callback 回调接口 / Callback interface
     */
    public void launchMiniProgram(String path, Callback callback) {
        this.callback = callback;
        // The mini program id is read from config on every launch rather than cached.
        String appId = AccountIdConfig.wxMiniProgramId;
        IWXAPI wxApi = LoginStateChecker.getInstance(context).getApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 目标小程序原始ID / Target mini program original ID
        // The value is appended without encoding. For example, "abc" becomes
        // "pages/index/index?s=abc", while a value containing "&" or "=" adds extra query
        // parameters.
        req.path = "pages/index/index?s=" + path; // 跳转页面路径 / Redirect page path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE; // 正式版 / Release version
        wxApi.sendReq(req);
    }

    /**
     * 清除回调 / Clear Callback
     */
    public void clearCallback() {
        // Call this once the result has been handled so a finished caller is no longer referenced.
        callback = null;
    }

    /**
     * 启动回调接口 / Launch Callback Interface
     */
    public interface Callback {
        void onResult(String result);
    }
}

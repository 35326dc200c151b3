/*
 * Drives WeChat sign-in. requestAuth stores the caller's LoginCallback, replacing any earlier one,
 * and sends a SendAuth request for the snsapi_userinfo scope through the API obtained at
 * construction. Results arrive through the other two methods. onAuthFailure reports result 1 as
 * code -3 and result 2 as code -2, both for platform 2. refreshAccessToken passes the stored
 * platform-2 token and the same callback to TokenLogin. requestAuth must run first for results to
 * reach a listener.
 */
package com.pelraria.busniess.login.manager;

import android.content.Context;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.request.TokenLogin;
import com.pelraria.busniess.login.token.AccessTokenStore;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatAuthManager {

    private Context context;
    private LoginCallback listener;
    private IWXAPI wxApi;
    private Oauth2AccessToken accessToken;
    private static volatile WechatAuthManager instance;

    private WechatAuthManager() {
        context = AppGlobals.getContext();
        accessToken = AccessTokenStore.readToken(context, 2);
        wxApi = LoginStateChecker.getInstance(context).getApi();
    }

    public static WechatAuthManager getInstance() {
        if (instance == null) {
            synchronized (WechatAuthManager.class) {
                if (instance == null) {
                    instance = new WechatAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Other result values are ignored, and nothing is reported while no callback is stored.
     */
    public void onAuthFailure(int result) {
        if (result == 1) {
            if (listener == null) {
                return;
            }
            listener.onLoginResult(2, -3, "");
        } else if (result == 2) {
            if (listener == null) {
                return;
            }
            listener.onLoginResult(2, -2, "");
        }
    }

    /**
     * 微信登入鉴权
     */
    public void requestAuth(LoginCallback callback) {
        listener = callback;
        //构造一个Req
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_walk";
        //向微信发送请求
        wxApi.sendReq(req);
    }

    public void refreshAccessToken() {
        // Rereads the token instead of reusing the constructor's copy, so a token saved after
        // construction is used; the callback passed on is null if requestAuth never ran.
        accessToken = AccessTokenStore.readToken(context, 2);
        new TokenLogin().login(accessToken, listener);
    }
}

package com.pelraria.walkmonkey.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.manager.WechatMiniProgramLauncher;
import com.pelraria.busniess.login.token.AccessTokenStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat answers through (<package>.wxapi.WXEntryActivity). An authorization stores
 * the one-time auth code as the WeChat token and the answer's openId as its uid, and logs in with
 * them; cancel and deny are reported as failures 1 and 2; a mini program's answer goes to its
 * launcher.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            LoginStateChecker.getInstance(this).getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WechatMiniProgramLauncher.getInstance().notifyCallback(((WXLaunchMiniProgram.Resp) resp).extMsg);
            return;
        }
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setToken(((SendAuth.Resp) resp).code);
                token.setUid(resp.openId == null ? "" : resp.openId);
                AccessTokenStore.saveToken(this, 2, token);
                WechatAuthManager.getInstance().refreshAccessToken();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WechatAuthManager.getInstance().onAuthFailure(1);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WechatAuthManager.getInstance().onAuthFailure(2);
                break;
        }
    }
}

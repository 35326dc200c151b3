package com.pelraria.busniess.login.request;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.helper.LoginResultHandler;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves a WeChat authorization (the stored token: the auth code and openid) into the WeChat
 * account (loginByTokenUrl with usertype 2, access_token, openid). Nothing is saved: onLogin gets
 * the WeChat LoginInfo (unionid, nickname, figureurl), and LoginManager decides how it logs in.
 */
public class TokenLogin {

    public void login(final Oauth2AccessToken token, final LoginCallback callback) {
        if (token == null || TextUtils.isEmpty(token.getToken())) {
            if (callback != null) callback.onLoginResult(2, -1, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("usertype", "2");
        params.put("access_token", token.getToken());
        params.put("openid", token.getUid());
        HttpRequest.postEncrypted(UrlConstants.loginByTokenUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback == null) {
                    return;
                }
                LoginResponseInfo response = LoginResultHandler.parse(result);
                LoginInfo info = response == null ? null : wechatInfo(response);
                if (info != null && "0".equals(response.getCode())) {
                    info.setOauthToken(token);
                    callback.onLogin(info);
                } else {
                    callback.onLoginResult(2, response == null ? -1 : NumberUtils.parseInt(response.getCode(), -1),
                            response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onLoginResult(2, -1, error);
            }
        });
    }

    private static LoginInfo wechatInfo(LoginResponseInfo response) {
        if (response.getData() == null || response.getData().getUserinfo() == null) {
            return null;
        }
        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> list = response.getData().getUserinfo().getInfo();
        if (list == null) {
            return null;
        }
        for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean bean : list) {
            if ("2".equals(bean.getUsertype())) {
                return LoginResultHandler.toLoginInfo(bean);
            }
        }
        return null;
    }
}

package com.pelraria.busniess.login.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a login answer ({"code":"0","data":{login_token,tsid,invite_code,have_invited,
 * userinfo{accid,mid,mobile,info[{usertype,accountname,nickname,figureurl,sex,createtime}]}}})
 * into the stored account, the way AccountManager keeps it: one LoginInfo per platform (usertype),
 * the current platform, the token, online.
 */
public class LoginResultHandler {

    /**
     * Saves the account for platform and posts actionParam (null posts nothing). Returns the saved
     * LoginInfo of that platform.
     */
    public LoginInfo handleLoginSuccess(Activity activity, LoginResponseInfo response, int platform, ActionParam actionParam) {
        Context context = activity != null ? activity : AppGlobals.getContext();
        LoginResponseInfo.DataBean data = response.getData();
        Map<Integer, LoginInfo> map = new HashMap<>();
        LoginResponseInfo.DataBean.UserinfoBean user = data != null ? data.getUserinfo() : null;
        if (user != null && user.getInfo() != null) {
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean bean : user.getInfo()) {
                LoginInfo info = toLoginInfo(bean);
                map.put(info.getPlatform(), info);
            }
        }
        if (!map.containsKey(platform)) {
            LoginInfo info = new LoginInfo();
            info.setPlatform(platform);
            map.put(platform, info);
        }
        AccountInfo account = new AccountInfo(map, platform);
        if (data != null) {
            account.setLoginToken(data.getLogin_token());
            account.setTsid(data.getTsid());
            account.setInviteCode(data.getInvite_code());
            account.setHaveInvited("1".equals(data.getHave_invited()));
        }
        if (user != null) {
            account.setAccid(user.getAccid());
            account.setMid(user.getMid());
            account.setMobile(user.getMobile());
        }
        account.setOnLine(true);
        AccountManager.getInstance(context).saveAccount(account, actionParam);
        return map.get(platform);
    }

    /**
     * One entry of userinfo.info; a WeChat (2) account name is its unionid.
     */
    public static LoginInfo toLoginInfo(LoginResponseInfo.DataBean.UserinfoBean.InfoBean bean) {
        LoginInfo info = new LoginInfo();
        info.setPlatform(NumberUtils.parseInt(bean.getUsertype()));
        info.setAccount(bean.getAccountname());
        info.setNickname(bean.getNickname());
        info.setFigureurl(bean.getFigureurl());
        info.setSex(NumberUtils.parseInt(bean.getSex()));
        info.setRegDate(bean.getCreatetime());
        if (info.getPlatform() == 2 && !TextUtils.isEmpty(bean.getAccountname())) {
            info.setUnionid(bean.getAccountname());
        }
        return info;
    }

    /**
     * The answer as a bean, or null when it is empty or not JSON.
     */
    public static LoginResponseInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, LoginResponseInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ActionParam event(int type) {
        ActionParam actionParam = new ActionParam();
        actionParam.setType(type);
        return actionParam;
    }
}

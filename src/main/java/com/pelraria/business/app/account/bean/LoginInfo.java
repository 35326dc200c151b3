/*
 * Describes one login through a single platform: the platform id, an OAuth token from which the
 * open id is read, and profile details such as nickname, avatar url, sex and registration date.
 * The reRegister and unionid strings default to empty and isBinding defaults to true, so a freshly
 * built instance reports a binding login with blank markers. AccountInfo keeps instances of this
 * class keyed by platform.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * May stay null when no token was set; getOpenId checks for that before reading from it.
     */
    private Oauth2AccessToken oauthToken;
    private int platform;//登录平台
    private String reRegister = "";//是否重新注册
    private String account;
    private boolean isBinding = true;//是否是绑定登录
    private String msg;//提示语
    private int sex;
    private String regDate;
    private String nickname;
    private String figureurl;
    private String unionid = "";

    public int getPlatform() {
        return this.platform;
    }

    public void setPlatform(final int platform) {
        this.platform = platform;
    }

    /**
     * Yields an empty string when no token has been set. Otherwise it returns whatever the token's
     * getUid gives.
     */
    public String getOpenId() {
        if (this.oauthToken == null) {
            return "";
        }
        return this.oauthToken.getUid();
    }

    public void setOauthToken(final Oauth2AccessToken oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getReRegister() {
        return reRegister;
    }

    public void setReRegister(final String reRegister) {
        this.reRegister = reRegister;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public void setBinding(final boolean binding) {
        isBinding = binding;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Sex is kept as an int here, while AccountInfo holds it as a String.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

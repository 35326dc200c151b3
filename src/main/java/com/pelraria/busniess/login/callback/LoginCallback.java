package com.pelraria.busniess.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

/**
 * 登录回调接口 / Login callback interface
 * <p>
 * 定义登录流程中的成功和失败回调 / Defines success and failure callbacks during login
 */
public interface LoginCallback {

    /**
     * 登录流程结果回调 / Callback for login process result
     *
     * @param platform 登录平台 / Login platform
     * @param code     登录结果状态码 / Login result status code
     * @param message  提示信息 / Hint message
     */
    void onLoginResult(int platform, int code, String message);

    /**
     * 登录成功回调 / Callback for login success
     *
     * @param loginInfo 登录用户信息 / Logged-in user information
     */
    void onLogin(LoginInfo loginInfo);
}

package com.pelraria.busniess.login.manager;

import android.app.Activity;
import android.os.Build;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.bind.BindPhoneLogin;
import com.pelraria.busniess.login.request.DirectLogin;
import com.pelraria.busniess.login.request.PhoneLoginRequest;
import com.pelraria.busniess.login.session.AccountChecker;
import com.pelraria.lib.common.utils.StringUtils2;

/**
 * 登录管理器 / Login Manager
 * <p>
 * 负责登录流程的统筹管理，处理不同登录方式的具体实现和结果回调
 * Manages the overall login process, handles specific implementations of different login methods and result callbacks
 */
public class LoginManager {

    /**
     * Each startLogin call overwrites the activity and listener. If a second login starts before
     * the first finishes, results from both are delivered to the latest caller.
     */
    private Activity activity;
    private LoginCallback listener;
    private static volatile LoginManager instance;

    /**
     * 获取登录管理器单例实例 / Get Login Manager Singleton Instance
     *
     * @return 登录管理器实例 / Login manager instance
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始登录流程 / Start Login Flow
     * <p>
     * 根据登录类型启动对应的登录流程 / Starts the corresponding login flow based on login type
     *
     * @param context   上下文环境 / Context environment
     * @param loginType 登录类型 / Login type
     * @param callback  登录结果回调 / Login result callback
     */
    public void startLogin(Activity context, int loginType, LoginCallback callback) {
        // These are stored before auth starts because the adapter reads them when WeChat calls
        // back later.
        listener = callback;
        activity = context;
        LoginCallbackAdapter adapter = new LoginCallbackAdapter();
        // Only type 2 starts a flow. Any other type stores the callback and activity, but no
        // result is ever delivered.
        if (loginType == 2) {
            WechatAuthManager.getInstance().requestAuth(adapter);
        }
    }

    /**
     * 登录回调适配器 / Login Callback Adapter
     * <p>
     * 实现登录回调接口，处理登录结果和后续流程 / Implements login callback interface, handles login results and subsequent processes
     */
    private class LoginCallbackAdapter implements LoginCallback {

        @Override
        public void onLoginResult(int platform, int code, String message) {
            // The listener is called without a null check, so startLogin must be given a non-null
            // callback.
            listener.onLoginResult(platform, code, message);
        }

        @Override
        public void onLogin(LoginInfo loginInfo) {
            // 处理用户昵称 / Process user nickname
            loginInfo.setNickname(StringUtils2.convert(loginInfo.getNickname()));

            AccountManager accountManager = AccountManager.getInstance(activity);
            // There are three paths. A guest goes through the account check, an account where
            // isSinglePlatformOther(2) is true goes through the union check, and everyone else
            // logs in directly.
            if (accountManager.isGuest()) {
                new AccountChecker().checkAccount(activity, loginInfo.getUnionid(), loginInfo.getPlatform(), new AccountChecker.RegistrationCallback() {
                    @Override
                    public void onContinue() {
                        new BindPhoneLogin(activity).login(loginInfo, listener);
                    }

                    @Override
                    public void onSwitchAccount() {
                        new DirectLogin(activity).login(loginInfo, listener);
                    }

                    @Override
                    public void onCancel() {
                        // When the user cancels, the listener receives code -4 with a null
                        // message.
                        listener.onLoginResult(loginInfo.getPlatform(), -4, null);
                    }
                });
            } else if (accountManager.isSinglePlatformOther(2)) {
                PhoneLoginRequest phoneLoginRequest = new PhoneLoginRequest();
                phoneLoginRequest.checkUnion(loginInfo.getPlatform(), loginInfo.getUnionid(), new PhoneLoginRequest.UnionCheckCallback() {
                    @Override
                    public void onNoPhoneAccount() {
                        // 直接登录 / Direct login
                        new DirectLogin(activity).login(loginInfo, listener);
                    }

                    @Override
                    public void onPhoneAccountFound(final String unionId) {
                        // 检查是否销毁 / Check if destroyed
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }

                        // The left button ("直接登录") runs onConfirm and logs in directly. The
                        // right button ("立即绑定") runs onCancel and binds using the unionId
                        // returned by the union check.
                        DialogUtils.showConfirmWithExtras(activity, "系统检测到您上一次的登录方式为手机账号登录，是否需要进行绑定", "直接登录", "立即绑定", "",
                                new DialogUtils.TextConfirmListener() {
                                    @Override
                                    public void onConfirm(String s) {
                                        // 直接登录 / Direct login
                                        new DirectLogin(activity).login(loginInfo, listener);
                                    }

                                    @Override
                                    public void onCancel(String s) {
                                        // 立即绑定 / Bind immediately
                                        new BindPhoneLogin(activity).login(unionId, loginInfo, listener);
                                    }
                                }).show();
                    }
                });
            } else {
                new DirectLogin(activity).login(loginInfo, listener);
            }
        }
    }
}

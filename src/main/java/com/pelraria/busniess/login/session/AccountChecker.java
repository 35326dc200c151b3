/*
 * Asks the server whether a phone number is already an account and turns the answer into
 * login-screen decisions. queryAccountStatus posts the number and platform encrypted and reports
 * registered, unregistered or failed; checkAccount maps those results onto RegistrationCallback,
 * showing a confirm dialog for a number that is already registered.
 */
package com.pelraria.busniess.login.session;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountChecker {

    /**
     * Choices given to the caller of checkAccount; each check ends in at most one of them.
     */
    public interface RegistrationCallback {
        void onContinue();

        void onSwitchAccount();

        void onCancel();
    }

    public interface AccountCheckListener {
        void onUnregistered();

        void onRegistered();

        void onCheckFailed();
    }

    /**
     * 账号检测：未注册以及已注册提供回调
     */
    public void checkAccount(final Activity activity, String phone, int platform, final RegistrationCallback callback) {
        queryAccountStatus(phone, platform, new AccountCheckListener() {
            @Override
            public void onUnregistered() {
                if (callback != null) {
                    callback.onContinue();
                }
            }

            @Override
            public void onRegistered() {
                // A finishing activity cannot host the dialog, so in that case no callback is made
                // and the caller gets no answer.
                if (activity.isFinishing()) {
                    return;
                }
                // The dialog cannot be dismissed without a button: confirm ends the flow with
                // onCancel, while the other button leads to onSwitchAccount.
                DialogUtils.showConfirmUncancelable(activity, activity.getString(R.string.account_registered), "",
                        new DialogUtils.TextConfirmListener() {
                            @Override
                            public void onConfirm(String value) {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }

                            @Override
                            public void onCancel(String value) {
                                if (callback != null) {
                                    callback.onSwitchAccount();
                                }
                            }
                        }).show();
            }

            @Override
            public void onCheckFailed() {
                // A failed check reports onCancel, never onContinue.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 查询账号是否已注册，并返回查询结果
     */
    public void queryAccountStatus(String phone, int platform, final AccountCheckListener checkListener) {
        // checkListener is called without a null check, so it must not be null.
        Map<String, String> param = new HashMap<>();
        param.put("accountname", phone);
        param.put("usertype", String.valueOf(platform));
        HttpRequest.postEncrypted(UrlConstants.loginNameExistUrl, param, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                // HttpRequest hands a network or server error here as its text, which is no JSON.
                if (TextUtils.isEmpty(t)) {
                    checkListener.onCheckFailed();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Success is code "0"; data.status true means registered, while false or
                    // missing means unregistered. A success without a data object calls no
                    // listener method at all.
                    if ("0".equals(jsonObject.optString("code"))) {
                        JSONObject result = jsonObject.optJSONObject("data");
                        if (result != null) {
                            if (result.optBoolean("status")) {
                                checkListener.onRegistered();
                            } else {
                                checkListener.onUnregistered();
                            }
                        }
                    } else {
                        // Any code other than "0" is a failed check, as are the empty body above
                        // and any parse error below.
                        checkListener.onCheckFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkListener.onCheckFailed();
                }
            }

            @Override
            public void onFailure(String t) {
                checkListener.onCheckFailed();
            }
        });
    }
}

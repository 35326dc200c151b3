package com.pelraria.busniess.login.request;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Union check before a login on a second platform (bindCheckUrl with usertype and accountname):
 * the answer's data.status tells whether an account of the other platform belongs to it, and
 * data.unionid names it. A refused or failed check counts as none found.
 */
public class PhoneLoginRequest {

    public interface UnionCheckCallback {
        void onNoPhoneAccount();

        void onPhoneAccountFound(String unionId);
    }

    public void checkUnion(int platform, String account, final UnionCheckCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("usertype", String.valueOf(platform));
        params.put("accountname", account);
        HttpRequest.postEncrypted(UrlConstants.bindCheckUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null && data.optBoolean("status")) {
                    callback.onPhoneAccountFound(data.optString("unionid"));
                } else {
                    callback.onNoPhoneAccount();
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onNoPhoneAccount();
            }
        });
    }
}

/*
 * Posts the push client id, together with the user token, to the client id report endpoint. It
 * remembers the last successful post so that startup uploads happen at most once per day. It is a
 * lazily created singleton that registers itself with EventDispatcher, and certain dispatched
 * actions force an upload that ignores the daily limit. setDeviceToken must be called before any
 * upload does anything.
 */
package com.pelraria.busniess.push;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class PushTokenUploader implements Observer {

    private static volatile PushTokenUploader instance;
    private String deviceToken;

    private PushTokenUploader() {
        // Registration happens when the singleton is first created, so actions dispatched before
        // the first getInstance call are not observed.
        EventDispatcher.getInstance().addObserver(this);
    }

    public static PushTokenUploader getInstance() {
        if (instance == null) {
            synchronized (PushTokenUploader.class) {
                if (instance == null) {
                    instance = new PushTokenUploader();
                }
            }
        }
        return instance;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void uploadToken(boolean onStart) {
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        long time = SpUtils.getLong2("key_last_post_token_time", 0L);
        long currentTime = System.currentTimeMillis();
        // The 24-hour limit applies only when onStart is true. Event-driven calls pass false and
        // post whenever a token is set.
        if ((currentTime - time < 86400000L) && onStart) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("device_token", deviceToken);
        params.put("type", "2");
        HttpRequest.postEncrypted(UrlConstants.clientIdReportUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject resultObj = new JSONObject(result);
                    String code = resultObj.optString("code");
                    // Only a response with code "0" records the time. A failure, an empty body or
                    // any other code leaves it unchanged, so the next startup call posts again.
                    if ("0".equals(code)) {
                        SpUtils.putLong2("key_last_post_token_time", System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications that are not ActionParam, or that carry other action types, are ignored.
        if (o instanceof ActionParam) {
            ActionParam param = (ActionParam) o;
            int type = param.getType();
            if (type == 2 || type == 18) {
                uploadToken(false);
            }
        }
    }
}

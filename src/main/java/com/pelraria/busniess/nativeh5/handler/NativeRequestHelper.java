package com.pelraria.busniess.nativeh5.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * nativeRequestAsync: posts a page's request through the app's own HTTP path (common params,
 * encryption), but only to the app's own API hosts.
 */
public class NativeRequestHelper {

    public static void request(JSONObject object, final DsBridgeCallback callback) {
        JSONObject params = object == null ? null : object.optJSONObject("params");
        String url = params == null ? "" : params.optString("url");
        if (!isHostInWhiteList(url)) {
            callback.fail("接口host不在白名单内");
            return;
        }
        Map<String, String> map = new HashMap<>();
        JSONObject body = params.optJSONObject("params");
        if (body != null) {
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, body.optString(key));
            }
        }
        HttpRequest.postEncrypted(url, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("result", result);
                    callback.completeWithData(data);
                } catch (Exception e) {
                    callback.fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                callback.fail(error);
            }
        });
    }

    /**
     * True when the url's host is one of the API hosts UrlConfig was set up with.
     */
    public static boolean isHostInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] allowed = {UrlConfig.loginUrl, UrlConfig.walkUrl, UrlConfig.achieveUrl, UrlConfig.timerSyncStepUrl,
                UrlConfig.freshRewardUrl, UrlConfig.dingweiUrl, UrlConfig.bonusUrl, UrlConfig.tixianUrl,
                UrlConfig.typeUpVersionUrl, UrlConfig.huodongUrl, UrlConfig.pollingUrl, UrlConfig.errorLogUrl,
                UrlConfig.publicLogsUrl, UrlConfig.styleUrl, UrlConfig.messageUrl, UrlConfig.taskListUrl,
                UrlConfig.taskSignUrl, UrlConfig.weatherSleepUrl, UrlConfig.weatherUrl};
        for (String base : allowed) {
            if (!TextUtils.isEmpty(base) && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }
}

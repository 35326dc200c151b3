/*
 * Posts push-notification log records to pushLogUrl in one of two ways. The static reportPush
 * parses its fields out of a JSON string. Alternatively, a caller chains the setters on an
 * instance and then calls send, which posts all eight stored fields. Fields start as the literal
 * text "null", and the setters ignore empty input, so a field that is never set is sent as "null".
 * Neither path looks at the server's reply.
 */
package com.pelraria.business.analytics.report;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * push点击上传服务器
 */
public class PushReporter {
    private String isPush = "null";
    /**
     * This field has no setter here, so send always posts it as "null".
     */
    private String platform = "null";  //推送出路标记
    private String pushTime = "null";  //推送时间
    private String pushId = "null";    //推送id
    private String pushTag = "null";   //推送标记
    private String pushUrl = "null";   //推送内容
    private String pushUrlType = "null"; //推送地址类型
    private String pushType = "null";  //推送类型

    public static void reportPush(String regId, boolean isPush, String type) {
        Map<String, String> params = new HashMap<>();
        // Sends "002" when isPush is true and "001" otherwise.
        params.put("ispush", isPush ? "002" : "001");  //是否点击
        params.put("platform", "shuntui");  //平台标记
        params.put("pushtype", type);  //push类型
        try {
            JSONObject json = new JSONObject(regId);
            // optInt yields 0 when push_type is missing or not numeric.
            int pushType = json.optInt("push_type");
            // For push_type 8, the url field is sent. For any other type, the number itself is
            // sent, so push_type 3 gives pushurl "3" and a missing type gives "0".
            String pushUrl = (pushType == 8) ? json.optString("url") : String.valueOf(pushType);
            params.put("pushtime", json.optString("pushtime"));  //推送时间
            params.put("pushtag", json.optString("pushtag"));   //推送标签
            params.put("pushid", json.optString("pushid")); //推送id
            params.put("pushurl", pushUrl);  //推送内容
            // Both callbacks are empty, so neither a failed nor a successful post changes
            // anything.
            HttpRequest.postJson(UrlConstants.pushLogUrl, params, new HttpCallback() {
                @Override
                public void onFailure(String info) {
                }

                @Override
                public void onSuccess(String info) {
                }
            });
        } catch (Exception e) {
            // A regId that is not a JSON object makes the JSONObject constructor throw. The
            // exception lands here, the post never happens, and the three entries added above are
            // discarded.
            e.printStackTrace();
        }
    }

    /**
     * Each setter keeps the current value when given null or "", and returns this so calls can be
     * chained before send.
     */
    public PushReporter setIsPush(String isPush) {
        if (!TextUtils.isEmpty(isPush)) {
            this.isPush = isPush;
        }
        return this;
    }

    /**
     * Builds a new map on each call, so calling send twice posts the same record twice.
     */
    public void send() {
        Map<String, String> params = new HashMap<>();
        params.put("ispush", isPush);  //是否点击
        params.put("platform", platform);  //平台标记
        params.put("pushtime", pushTime);  //推送时间
        params.put("pushid", pushId); //推送id
        params.put("pushtag", pushTag);   //推送标签
        params.put("pushurl", pushUrl);  //推送内容
        params.put("pushurltype", pushUrlType);  //推送URL类型
        params.put("pushtype", pushType);  //push类型
        HttpRequest.postJson(UrlConstants.pushLogUrl, params, new HttpCallback() {
            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onSuccess(String info) {
            }
        });
    }

    public PushReporter setPushTime(String pushTime) {
        if (!TextUtils.isEmpty(pushTime)) {
            this.pushTime = pushTime;
        }
        return this;
    }

    public PushReporter setPushId(String pushId) {
        if (!TextUtils.isEmpty(pushId)) {
            this.pushId = pushId;
        }
        return this;
    }

    public PushReporter setPushUrl(String pushUrl) {
        if (!TextUtils.isEmpty(pushUrl)) {
            this.pushUrl = pushUrl;
        }
        return this;
    }

    public PushReporter setPushUrlType(String pushUrlType) {
        if (!TextUtils.isEmpty(pushUrlType)) {
            this.pushUrlType = pushUrlType;
        }
        return this;
    }

    public PushReporter setPushType(String pushType) {
        if (!TextUtils.isEmpty(pushType)) {
            this.pushType = pushType;
        }
        return this;
    }
}

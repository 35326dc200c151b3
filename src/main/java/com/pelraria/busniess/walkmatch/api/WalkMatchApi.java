/*
 * Two static calls send the user token and an activity type, and for enlist also an apply period,
 * through HttpRequest.postEncrypted, then unwrap the JSON reply for the caller's HttpCallback.
 * Each wraps that callback in an inner HttpCallback: transport failures pass straight through,
 * while a body is parsed, its code compared with "0", and only the inner data object,
 * re-serialized as a string, goes to onSuccess. A null callback does not stop the request; its
 * outcome is simply dropped.
 */
package com.pelraria.busniess.walkmatch.api;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkMatchApi {

    // Passes the "data" object on to the callback only when the response code is "0"
    public static void getChallengeEntrance(int activityType,final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // lt comes from CommonParams.getUserToken() and activity_type is sent as decimal text,
        // e.g. 3 becomes "3".
        map.put("lt", CommonParams.getUserToken());
        map.put("activity_type", activityType + "");
        HttpRequest.postEncrypted(UrlConstants.challengeEntranceUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    try {
                        // A null or empty body triggers neither onSuccess nor onFailure.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jobj = new JSONObject(s);
                            // optString turns a numeric 0 into "0", so {"code":0} and {"code":"0"}
                            // both pass; any other code, or none, gets no branch here and the
                            // callback hears nothing.
                            if (TextUtils.equals("0", jobj.optString("code"))) {
                                JSONObject data = jobj.optJSONObject("data");
                                // If "data" is absent, optJSONObject returns null and the
                                // callback is told of a failure.
                                if (data == null) {
                                    callback.onFailure(jobj.optString("message"));
                                } else {
                                    callback.onSuccess(data.toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, e.g. "ok", throws JSONException and is reported
                        // with the parser's message.
                        callback.onFailure(e.getMessage());
                    } catch (Exception e) {
                        // Other exceptions, including ones thrown by the caller's own onSuccess or
                        // onFailure, are only printed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onFailure(s);
                }
            }
        });
    }

    // A non-zero response code is reported to the callback as a failure with the server's message
    public static void enlist(int activityType,String applyPeriod, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());
        map.put("activity_type", activityType + "");
        map.put("apply_period", applyPeriod);
        HttpRequest.postEncrypted(UrlConstants.applyActivityUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jobj = new JSONObject(s);
                            if (TextUtils.equals("0", jobj.optString("code"))) {
                                JSONObject data = jobj.optJSONObject("data");
                                if (data == null) {
                                    callback.onFailure(jobj.optString("message"));
                                } else {
                                    callback.onSuccess(data.toString());
                                }
                            }else{
                                // A missing code reads as "" and lands here too, e.g.
                                // {"code":"1","message":"full"} gives onFailure("full"); a missing
                                // message gives "".
                                callback.onFailure(jobj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        callback.onFailure(e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onFailure(s);
                }
            }
        });
    }
}

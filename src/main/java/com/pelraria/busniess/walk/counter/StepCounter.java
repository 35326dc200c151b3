/*
 * Fetches the user's step total from the server and keeps it current from the step sensor. init
 * asks StepSensorHelper for sensor support and queries the server. After a successful reply it
 * registers one SensorEventListener that adds each sensor delta to the server total and pushes it
 * to stepListener. Every request is built by buildParams, which sends the latest sensor reading,
 * the sensor times and a server-issued lastKey that saveLastKey stores in preferences.
 * sendStepRequest drops calls less than a second apart and retries an empty reply once per URL.
 */
package com.pelraria.busniess.walk.counter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.SocketReporter;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.walk.callback.StringCallback;
import com.pelraria.busniess.walk.callback.StringIntCallback;
import com.pelraria.busniess.walk.bean.StepSnapshot;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.manager.StepSensorHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class responsible for communicating with the server and getting step data.
 */
public class StepCounter {

    /**
     * Receives ("stepNumber", stepTotal) after each sensor change while not syncing with wx; it is
     * set only through setStepListener or attachStepListener.
     */
    private StringIntCallback stepListener;
    /**
     * Holds the result of StepSensorHelper.startListening() in init; when it is false, init
     * queries the server once without registering the sensor listener.
     */
    private boolean adReady;
    private SensorEventListener sensorListener;
    /**
     * Wall-clock millis of the last request sent by sendStepRequest, used for its one-second
     * throttle; it starts at 0, so the first call passes.
     */
    private long lastRequestTime;
    /**
     * True when the server's sync_wx_status is "0"; isSyncingWithWx combines it with a stored
     * preference.
     */
    private boolean wxSynced = false;
    private boolean isHuawei;
    private boolean sensorSupported = true;
    /**
     * Server total (and_step) plus the sensor deltas added in onSensorChanged; each parsed reply
     * overwrites it.
     */
    private int stepTotal = 0;
    /**
     * Last raw cumulative sensor value; it is sent as the "info" parameter and is the base for the
     * next delta.
     */
    private int lastSensorValue = 0;
    private int huaweiSteps;
    /**
     * Time of the latest sensor reading, sent as cgq_duration: the snapshot timestamp in init, or
     * elapsedRealtime seconds in onSensorChanged.
     */
    private long sensorElapsed;
    /**
     * Epoch seconds of the latest sensor reading, sent as cgq_ts.
     */
    private long sensorTimestamp;
    /**
     * Set when the sensor helper reports a snapshot and a callback exists; nothing here resets it.
     */
    private boolean rewardReady;
    /**
     * Per-URL marker that an empty reply has already been retried; requestStepsWithCallback clears
     * it so each new request gets one retry.
     */
    private HashMap<String, String> retryFlags = new HashMap<>();

    public void start(Context context) {
        // Fire-and-forget sync: syncSteps returns at once for non-VIP users and ignores failures.
        syncSteps();
    }

    public void getStepsForBridge(Context context, DsBridgeCallback callback) {
        // The tag "null" goes to buildParams and is sent unchanged as wxStep; a null reply
        // (including a throttled one), an empty reply or unparseable JSON all complete the bridge
        // with an empty string.
        requestStepsWithCallback(new StringCallback() {
            @Override
            public void onResult(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject data = new JSONObject(json);
                        if (callback != null) callback.complete(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) callback.complete("");
                    }
                } else if (callback != null) {
                    callback.complete("");
                }
            }
        }, "null");
    }

    public void init(Context context, StepManager.StringCallback callback, String tag) {
        // On the sensor path, each snapshot refreshes the sensor fields and reruns the query with
        // sensorEnabled true, so the listener is registered after a successful reply.
        sensorSupported = StepSensorHelper.getInstance().isSensorAvailable();
        if (sensorSupported) {
            StepSensorHelper.getInstance().setStepCallback(new StepSensorHelper.StepCallback() {
                @Override
                public void onStepRecorded(StepSnapshot snapshot) {
                    // Without a callback the snapshot is ignored, so no sensor values are stored
                    // and rewardReady stays false.
                    if (callback != null) {
                        lastSensorValue = snapshot.steps;
                        sensorElapsed = snapshot.timestamp;
                        sensorTimestamp = System.currentTimeMillis() / 1000;
                        rewardReady = true;
                        queryStepsAndNotify(context, callback, true, tag);
                    }
                }
            });
            adReady = StepSensorHelper.getInstance().startListening();
        }
        // Fallback when there is no sensor or listening failed: a single query that never
        // registers the sensor listener.
        if (!sensorSupported || !adReady) {
            queryStepsAndNotify(context, callback, false, tag);
        }
    }

    public void queryStepsAndNotify(Context context, StepManager.StringCallback callback,
                                    final boolean sensorEnabled, String tag) {
        requestStepsWithCallback(new StringCallback() {
            @Override
            public void onResult(String json) {
                if (!TextUtils.isEmpty(json)) {
                    parseSyncStatus(json);
                    // registerSensor creates its listener only once, so repeated snapshots don't
                    // stack listeners.
                    if (sensorEnabled) registerSensor();
                }
                // Called even for a null or empty reply, for example when throttled, so callers
                // receive null in that case.
                if (callback != null) callback.onResponse(json);
            }
        }, tag);
    }

    public void attachStepListener(StringIntCallback listener) {
        // Without a sensor the listener is not stored; only onSensorChanged ever calls it.
        if (StepSensorHelper.getInstance().isSensorAvailable()) {
            setStepListener(listener);
        }
    }

    public void syncFromBridge(Context context, DsBridgeCallback callback) {
        requestSyncSteps(callback);
    }

    public void setStepListener(StringIntCallback listener) {
        this.stepListener = listener;
    }

    public boolean getRewardReady() {
        return rewardReady;
    }

    public boolean isSyncingWithWx() {
        // Both the server flag and the stored preference must be on; if either is false, sensor
        // deltas drive stepTotal.
        return wxSynced && SpUtils.getBoolean2("polling_sync_wechat_step", false);
    }

    private void requestSyncSteps(final DsBridgeCallback callback) {
        // For non-VIP users this returns without completing the bridge callback.
        if (!CommonParams.isVip()) return;
        Map<String, String> params = buildParams("null");
        // This path has neither the one-second throttle nor the empty-reply retry of
        // sendStepRequest.
        HttpRequest.postEncryptedWithRetry(UrlConstants.syncStepUrl, params, 1, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    saveLastKey(response);
                    parseSyncStatus(response);
                    if (callback != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            callback.complete(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.complete("");
                        }
                    }
                } else if (callback != null) {
                    callback.complete("");
                }
            }

            @Override
            public void onFailure(String error) {
                // The raw error string goes to the bridge in place of JSON.
                if (callback != null) callback.complete(error);
            }
        });
    }

    private void requestStepsWithCallback(StringCallback callback, String valueFrom) {
        String url = UrlConstants.syncStepUrl;
        Map<String, String> params = buildParams(valueFrom);
        // Clearing the flag gives this fresh request one retry on an empty reply.
        retryFlags.remove(url);
        sendStepRequest(url, params, callback);
    }

    private void sendStepRequest(final String url, final Map<String, String> params,
                                 final StringCallback callback) {
        long now = System.currentTimeMillis();
        // Example: a call 800 ms after the previous one gets onResult(null) and sends nothing,
        // while a call at 1001 ms goes through.
        if (now - lastRequestTime <= 1000L) {
            if (callback != null) callback.onResult(null);
            return;
        }
        // Set before the network call so that calls overlapping within a second are dropped even
        // before the reply arrives.
        lastRequestTime = System.currentTimeMillis();
        HttpRequest.postEncryptedWithRetry(url, params, 1, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    SocketReporter.reportSocket("step_num_result_null_error", url, "result=null");
                    // Retries only once, because the flag set here makes a second empty reply fall
                    // through; the retry also passes the throttle, so if the empty reply arrived
                    // within a second the retry delivers null.
                    if (TextUtils.isEmpty(retryFlags.get(url))) {
                        retryFlags.put(url, "url_request_already");
                        sendStepRequest(url, params, callback);
                        return;
                    }
                }
                // Reached with a non-empty reply or with an already-retried empty one; for empty
                // input saveLastKey's parse fails and is caught, and the callback gets the empty
                // string.
                saveLastKey(response);
                if (callback != null) callback.onResult(response);
            }

            @Override
            public void onFailure(String error) {
                SocketReporter.reportSocket("step_num_onfailure_error", url, error);
                if (callback != null) callback.onResult(null);
            }
        });
    }

    private void parseSyncStatus(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                // optInt gives 0 when and_step is missing, which resets the total; any
                // sync_wx_status other than "0", including a missing one, clears wxSynced.
                stepTotal = data.optInt("and_step");
                wxSynced = "0".equals(data.optString("sync_wx_status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncSteps() {
        if (!CommonParams.isVip()) return;
        HttpRequest.postEncrypted(UrlConstants.syncStepAltUrl, buildParams("null"), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    saveLastKey(response);
                    parseSyncStatus(response);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private Map<String, String> buildParams(String requestTag) {
        // Seconds since boot from elapsedRealtime, not wall-clock time.
        long elapsedSeconds = SystemClock.elapsedRealtime() / 1000;
        Map<String, String> params = new HashMap<>();
        params.put("duration", elapsedSeconds + "");
        // Tag "0" is sent as "1"; any other tag, including "null" from the bridge paths, is sent
        // unchanged.
        String appType = "0".equals(requestTag) ? "1" : requestTag;
        if (isHuawei) {
            params.put("step_from", "huawei");
            params.put("other_info", huaweiSteps + "");
        }
        params.put("info", lastSensorValue + "");
        params.put("lt", CommonParams.getUserToken());
        params.put("wxStep", appType + "");
        params.putAll(CommonParams.getExtraHeaders());
        // Operator precedence gives "1" when the preference is on and "0" otherwise; the + ""
        // binds only to "0".
        params.put("wxOnOff", SpUtils.getBoolean2("polling_sync_wechat_step", false) ? "1" : "0" + "");
        params.put("cgq_duration", String.valueOf(sensorElapsed));
        params.put("cgq_ts", String.valueOf(sensorTimestamp));
        params.put("un_support_sensor", sensorSupported ? "0" : "1");
        // Echoes the key stored by saveLastKey; an empty stored key is omitted.
        String lastKey = SpUtils.getString3("step_interface_lastkey", "");
        if (!TextUtils.isEmpty(lastKey)) params.put("lastKey", lastKey);
        return params;
    }

    private void saveLastKey(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                // A reply without lastKey stores an empty string, which buildParams then omits.
                SpUtils.putString3("step_interface_lastkey", data.optString("lastKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerSensor() {
        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    sensorElapsed = SystemClock.elapsedRealtime() / 1000L;
                    sensorTimestamp = System.currentTimeMillis() / 1000;
                    if (!isSyncingWithWx()) {
                        // The sensor value is a cumulative float count, and only the delta since
                        // the previous reading is added. Example: lastSensorValue 1000, reading
                        // 1030 and stepTotal 5000 give 5030, reported as stepNumber. While
                        // lastSensorValue is still 0, the whole count is added.
                        int currentStep = (int) event.values[0];
                        stepTotal += currentStep - lastSensorValue;
                        lastSensorValue = currentStep;
                        if (stepListener != null) {
                            stepListener.onResult("stepNumber", stepTotal);
                        }
                    } else {
                        // While syncing, only the base moves, so steps taken meanwhile are never
                        // added later.
                        lastSensorValue = (int) event.values[0];
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            StepSensorHelper.getInstance().registerListener(sensorListener);
        }
    }
}

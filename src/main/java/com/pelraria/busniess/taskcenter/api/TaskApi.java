/*
 * Wraps three encrypted POST calls to the task endpoints and turns each JSON reply into callback
 * calls; every call sends the user token as lt and the task id as task_id. A reply counts as
 * success only when its code field is the string "0". Every other outcome ends in the callback's
 * reset method: an empty body, a parse error, a missing field or a transport failure.
 * claimTaskReward also updates the shared BalanceManager and posts event 28 before it reports, so
 * listeners and the callback see the new balance. A null callback is simply skipped.
 */
package com.pelraria.busniess.taskcenter.api;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.callback.StepCallback;
import com.pelraria.lib.common.utils.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 综合任务API
 */
public class TaskApi {

    /**
     * 完成任务
     */
    public static void submitTask(final String taskId, final RewardCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("task_id", taskId);
        // The result arrives only through the callback and nothing is returned, so callers cannot
        // read the outcome synchronously.
        HttpRequest.postEncrypted(UrlConstants.taskNotifyAltUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        String code = object.optString("code");
                        if ("0".equals(code)) {
                            if (callback != null) {
                                // The notify endpoint yields no reward data, so the callback gets
                                // an empty bonus and zero counts; the return skips the reset call
                                // below.
                                callback.onRewardGranted(taskId, "", 0, 0, 0, 0);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero code, an empty body or a parse exception, and also on
                // success when there is no callback, in which case nothing happens.
                if (callback != null) {
                    callback.onRewardReset();
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onRewardReset();
                }
            }
        });
    }

    /**
     * 开启推送任务完成
     */
    public static void completePushTask(final RewardCallback callback) {
        // Task id 8 is the id that TaskClickHandler routes to the notification settings.
        submitTask("8", callback);
    }

    /**
     * 领取任务奖励
     */
    public static void claimTaskReward(final String taskId, final RewardCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("task_id", taskId);
        HttpRequest.postEncrypted(UrlConstants.taskRewardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        String code = object.optString("code");
                        if ("0".equals(code)) {
                            // When data is absent, dataObj is null and the next line throws; the
                            // catch then leads to onRewardReset, so a success code without data is
                            // reported as a failure.
                            JSONObject dataObj = object.optJSONObject("data");
                            int foodGranted = dataObj.optInt("food", 0);
                            int currentFood = dataObj.optInt("all_food", 0);
                            String bonus = dataObj.optString("bonus");
                            int totalTasks = dataObj.optInt("total", 0);
                            int completedTasks = dataObj.optInt("num", 0);

                            // The new coin total is the local balance plus the bonus just granted,
                            // not a total sent by the server.
                            int userCoins = BalanceManager.getInstance().getCoins() + NumberUtils.parseInt(bonus);
                            // US symbols keep the decimal separator a dot, so Double.parseDouble
                            // can read the formatted text back whatever the device locale is.
                            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                            // 10000 coins make one unit of money, rounded to two decimals. 12345
                            // coins give 1.2345, which is formatted "1.23" and stored as 1.23.
                            // 5000 coins format as ".50" because the pattern has no required
                            // integer digit, and that still parses to 0.5.
                            double userMoney = userCoins * 1.0d / 10000.0;
                            userMoney = Double.parseDouble(format.format(userMoney));

                            // The balance is written before the event and the callback, so the
                            // popup that TaskClickHandler shows reads totals that already include
                            // the bonus.
                            BalanceManager.getInstance().setBalance(userMoney, userCoins);
                            EventDispatcher.getInstance().postEvent(28);

                            if (callback != null) {
                                callback.onRewardGranted(taskId, bonus, totalTasks, completedTasks, foodGranted, currentFood);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onRewardReset();
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onRewardReset();
                }
            }
        });
    }

    /**
     * 查询任务完成进度
     */
    public static void queryTaskStatus(final String taskId, final StepCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("task_id", taskId);
        HttpRequest.postEncrypted(UrlConstants.taskStatusUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        String code = object.optString("code");
                        if ("0".equals(code)) {
                            // A missing data object skips the callback and falls through to
                            // onStepReset.
                            JSONObject dataObj = object.optJSONObject("data");
                            if (dataObj != null) {
                                // optInt yields 0 when status is missing or not numeric, so an
                                // absent status reads as step 0.
                                int status = dataObj.optInt("status");
                                if (callback != null) {
                                    callback.onStepChanged(status);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onStepReset();
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onStepReset();
                }
            }
        });
    }
}

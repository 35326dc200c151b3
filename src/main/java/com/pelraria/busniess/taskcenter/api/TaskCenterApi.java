/*
 * Wraps the task center's sign-in and reward requests: each network method sends an encrypted POST
 * carrying the user token from CommonParams, parses the JSON reply on success and reports back
 * through the caller's callback. A reply counts as good only when its code field is the string
 * "0". An empty body, another code or any exception thrown while parsing ends in the callback's
 * reset-style method (onRefresh, onClear or onSignedReset). requestSignInfo caches what it parses
 * in SignInfoManager. The two submit methods add the granted coins to BalanceManager together with
 * the matching yuan figure, and post numbered events through EventDispatcher. reportSignStatus
 * reuses requestSignInfo, while requestHeadBanner reads only the cached banner from BannerManager
 * and sends no request.
 */
package com.pelraria.busniess.taskcenter.api;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.taskcenter.callback.CountCallback;
import com.pelraria.busniess.taskcenter.callback.HeadConfigCallback;
import com.pelraria.busniess.taskcenter.callback.SignInfoCallback;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.bean.TaskHeadConfigInfo;
import com.pelraria.busniess.taskcenter.manager.SignInfoManager;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务中心的基础数据请求Api
 */
public class TaskCenterApi {

    /**
     * 上报情况
     */
    public static void reportSignStatus() {
        // Non-VIP users are skipped entirely, so no request is sent and no event is posted.
        if (!CommonParams.isVip()) {
            return;
        }
        // Going through requestSignInfo means the SignInfoManager cache is refreshed before this
        // callback runs.
        requestSignInfo(new SignInfoCallback() {
            @Override
            public void onSignInfoLoaded(TaskCenterSignInfo taskCenterSignInfo) {
                String getsign = taskCenterSignInfo.getGetsign();
                // Only a getsign of "0" posts event 38, with todallnum turned into a string, e.g.
                // 5 becomes "5". Other getsign values and failed loads (onRefresh) post nothing.
                if (TextUtils.equals("0", getsign)) {
                    EventDispatcher.getInstance().postEventWithData(38, "" + taskCenterSignInfo.getTodallnum());
                }

            }

            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * 获取签到信息
     */
    public static void requestSignInfo(final SignInfoCallback signInfoCallback) {
        // signver is fixed at "2", the same value submitSign and the calendar request send.
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());
        map.put("signver", "2");
        HttpRequest.postEncrypted(UrlConstants.getSignInUrl, map, new HttpCallback() {
            @Override
            public void onFailure(String content) {
                //  接口请求失败
                if (signInfoCallback != null) {
                    signInfoCallback.onRefresh();
                }
            }

            @Override
            public void onSuccess(String content) {
                try {
                    // An empty body is handled the same way as a network failure.
                    if (TextUtils.isEmpty(content)) {
                        //  接口请求失败
                        if (signInfoCallback != null) {
                            signInfoCallback.onRefresh();
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // Any other code skips parsing and falls through to the onRefresh call after
                    // the try block.
                    if ("0".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        TaskCenterSignInfo taskCenterSignInfo = new TaskCenterSignInfo();
                        // The optString and optInt reads fall back to "" or 0 when a key is
                        // absent, so a partial data object still yields an info object.
                        String getsign = data.optString("getsign");
                        taskCenterSignInfo.setGetsign(getsign);
                        String todnum = data.optString("todnum");
                        taskCenterSignInfo.setTodnum(todnum);
                        String appmid = data.optString("appmid");
                        taskCenterSignInfo.setAppmid(appmid);
                        String extraonoff = data.optString("extraonoff");
                        taskCenterSignInfo.setExtraonoff(extraonoff);
                        int tomnum = data.optInt("tomnum");
                        taskCenterSignInfo.setTomnum(tomnum);
                        int days = data.optInt("days");
                        taskCenterSignInfo.setDays(days);
                        String signver = data.optString("signver");
                        taskCenterSignInfo.setSignver(signver);
                        String taskId = data.optString("taskId");
                        taskCenterSignInfo.setTaskId(taskId);
                        String today = data.optString("today");
                        taskCenterSignInfo.setToday(today);
                        int todallnum = data.optInt("todallnum");
                        taskCenterSignInfo.setTodallnum(todallnum);
                        //  信息整理 - 每日签到奖励整理
                        List<TaskCenterSignItemBean> taskCenterSignItemBeans = new ArrayList<>();
                        // The list is attached before it is filled, so the items added in the loop
                        // below are part of the info object.
                        taskCenterSignInfo.setTaskCenterSignItemBeanList(taskCenterSignItemBeans);
                        //  组合每日签到奖励item
                        JSONArray rewards = data.optJSONArray("rewards");
                        // A missing rewards array throws here, and the catch turns that into
                        // onRefresh.
                        for (int i = 0; i < rewards.length(); i++) {
                            JSONObject rewardJa = rewards.optJSONObject(i);
                            TaskCenterSignItemBean taskCenterSignItemBean = new TaskCenterSignItemBean();
                            // index is the position in rewards, and todayIndex copies the
                            // top-level days onto every item. For example, with days 3, each of
                            // seven items carries todayIndex 3 and its own index 0 to 6.
                            taskCenterSignItemBean.setIndex(i);
                            taskCenterSignItemBean.setTodayIndex(taskCenterSignInfo.getDays());
                            // Unlike the opt calls around it, getInt throws when day is missing or
                            // not a number, which abandons the whole parse and leads to onRefresh.
                            int day = rewardJa.getInt("day");
                            taskCenterSignItemBean.setDay(day);
                            int icon = rewardJa.optInt("icon");
                            taskCenterSignItemBean.setLocalSignType(icon);
                            taskCenterSignItemBean.setExtraonoff(taskCenterSignInfo.getExtraonoff());
                            String rewardnum = rewardJa.optString("rewardnum");
                            taskCenterSignItemBean.setRewardnum(rewardnum);
                            taskCenterSignItemBean.setSignver(taskCenterSignInfo.getSignver());
                            // The toast text is the raw rewardnum with a plus sign in front, e.g.
                            // "28" becomes "+28".
                            taskCenterSignItemBean.setToastMsg("+" + rewardJa.optString("rewardnum"));
                            String isextra = rewardJa.optString("isextra");
                            taskCenterSignItemBean.setIsextra(isextra);
                            String date = rewardJa.optString("date");
                            taskCenterSignItemBean.setDate(date);
                            String taskCenterSignItemBeanToday = rewardJa.optString("today");
                            taskCenterSignItemBean.setToday(taskCenterSignItemBeanToday);
                            int extra_rate = rewardJa.optInt("extrarate");
                            taskCenterSignItemBean.setExtrarate(extra_rate);
                            taskCenterSignItemBeans.add(taskCenterSignItemBean);
                        }
                        // The parsed info is cached before the callback runs, and it is cached
                        // even when no callback was given.
                        SignInfoManager.getInstance().setSignInfo(taskCenterSignInfo);
                        if (signInfoCallback != null) {
                            signInfoCallback.onSignInfoLoaded(taskCenterSignInfo);
                            // Returning here keeps the success path from also reaching the
                            // onRefresh call below.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //  接口请求失败
                if (signInfoCallback != null) {
                    // Reached on a non-zero code or a parse exception, and also after a good parse
                    // when no callback was given, in which case nothing happens.
                    signInfoCallback.onRefresh();
                }
            }
        });
    }

    /**
     * 获取签到头部banner
     */
    public static void requestHeadBanner(HeadConfigCallback headConfigCallback) {
        //  获取banner图配置
        Banner popupBanner = BannerManager.getInstance().getPopupBanner();
        // This runs synchronously from BannerManager's cache. headConfigCallback must not be null
        // because both branches call it. A missing banner, or one whose isOnoff is false, leads to
        // onHeadRefresh.
        if (popupBanner == null || !popupBanner.isOnoff()) {
            headConfigCallback.onHeadRefresh();
        } else {
            TaskHeadConfigInfo taskHeadConfigInfo = new TaskHeadConfigInfo();
            taskHeadConfigInfo.setBanner(popupBanner);
            headConfigCallback.onHeadConfigLoaded(taskHeadConfigInfo);
        }
    }

    /**
     * 提交任务奖励
     *
     * @param taskId    任务Id
     */
    public static void submitTaskReward(final String taskId, final String isOk, final CountCallback countCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());
        map.put("id", taskId);
        map.put("is_ok", isOk);
        HttpRequest.postEncrypted(UrlConstants.adRewardUrl, map, new HttpCallback() {
            @Override
            public void onFailure(String content) {

                // On network failure only onClear is called, and the balance is left untouched.
                if (countCallback != null) {
                    countCallback.onClear();
                }
            }

            @Override
            public void onSuccess(String content) {
                int changeCoins = 0;
                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            changeCoins = data.optInt("coin");
                            // A coin value of zero or less leaves the balance alone, but
                            // onCountChanged still reports it.
                            if (changeCoins > 0) {
                                // The new coin total is converted to yuan at 10000 coins per yuan
                                // and cut to two decimals by the format. For example, 12345 coins
                                // gives 1.2345, formatted as "1.23" and parsed back to 1.23. The
                                // US symbols keep the decimal separator a dot so that parseDouble
                                // can read it.
                                int coins = BalanceManager.getInstance().getCoins() + changeCoins;
                                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                double v = coins * 1.0 / 10000;
                                double yuan = Double.parseDouble(df.format(v));
                                BalanceManager.getInstance().setBalance(yuan, coins);
                            }
                            if (countCallback != null) {
                                countCallback.onCountChanged(changeCoins);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onClear runs at the end of every success-path outcome, including right after
                // onCountChanged, so a good reply produces both calls.
                if (countCallback != null) {
                    countCallback.onClear();
                }
            }
        });
    }

    /**
     * 签到
     *
     * @param callback 签到回调
     */
    public static void submitSign(final String isExtra, String days, final SignedCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("isextra", isExtra);
        map.put("days", days);
        map.put("lt", CommonParams.getUserToken());
        map.put("signver", "2");
        HttpRequest.postEncrypted(UrlConstants.signInUrl, map, new HttpCallback() {
            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    // Event 30 is posted only for a non-extra sign ("0"), and only when a callback
                    // was supplied.
                    if ("0".equals(isExtra)) {
                        EventDispatcher.getInstance().postEvent(30);
                    }
                    callback.onSignedReset();
                }
            }

            @Override
            public void onSuccess(String content) {
                int reward = 0;
                try {
                    // An empty body is handled like onFailure.
                    if (TextUtils.isEmpty(content)) {
                        if (callback != null) {
                            if ("0".equals(isExtra)) {
                                EventDispatcher.getInstance().postEvent(30);
                            }
                            callback.onSignedReset();
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        SignedInfo signedInfo = new SignedInfo();
                        signedInfo.setExtranum(data.optInt("extranum"));
                        signedInfo.setDays(data.optInt("days"));
                        signedInfo.setIsbonus(data.optInt("isbonus"));
                        signedInfo.setIsextra(data.optInt("isextra"));
                        signedInfo.setRewardnum(data.optInt("rewardnum"));
                        signedInfo.setSignver(data.optString("signver"));
                        // The credited amount follows what the caller asked for: isExtra "0"
                        // credits rewardnum, and any other value credits extranum. For example,
                        // rewardnum 38 and extranum 76 with isExtra "1" adds 76 coins.
                        if ("0".equals(isExtra)) {
                            reward = signedInfo.getRewardnum();
                        } else {
                            reward = signedInfo.getExtranum();
                        }
                        // Uses the same coin-to-yuan conversion as submitTaskReward. Unlike there,
                        // the balance is written even when the reward is 0.
                        int coins = BalanceManager.getInstance().getCoins() + reward;
                        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                        double v = coins * 1.0 / 10000;
                        double yuan = Double.parseDouble(df.format(v));
                        BalanceManager.getInstance().setBalance(yuan, coins);
                        //签到成功
                        EventDispatcher.getInstance().postEvent(28);
                        // Event 28 above is posted whether or not there is a callback, while event
                        // 27 follows onSignedLoaded only when a callback exists.
                        if (callback != null) {
                            callback.onSignedLoaded(signedInfo);
                            EventDispatcher.getInstance().postEvent(27);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-zero code or a parse exception ends here, with the same handling as a
                // failed request.
                if (callback != null) {
                    if ("0".equals(isExtra)) {
                        EventDispatcher.getInstance().postEvent(30);
                    }
                    callback.onSignedReset();
                }
            }
        });
    }

}

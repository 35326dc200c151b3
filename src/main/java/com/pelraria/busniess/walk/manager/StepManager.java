/*
 * Singleton that fetches walk-step data through StepCounter, turns the server's JSON into home
 * cards and step ranges, and tracks the live step count. loadStepData or refreshStepData pass a
 * StringCallback to StepCounter, and its response goes through handleStepResponse. That method
 * fills stepList, todayStep, andStep and syncWxStatus before notifying a StepResultListener.
 * StepCounter also reports live counts to onResult, which forwards them to stepListener and checks
 * stepList for reached targets. requestStepData posts to the award URL on its own and adds the
 * returned coins to BalanceManager.
 */
package com.pelraria.busniess.walk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.SocketReporter;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.walk.callback.StringIntCallback;
import com.pelraria.busniess.walk.counter.StepCounter;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.walk.view.bean.ProgressRange;
import com.pelraria.busniess.walk.view.bean.WalkNotice;
import com.pelraria.busniess.walk.view.bean.WalkProgress;
import com.pelraria.busniess.walk.view.bean.WalkProgressList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepManager implements StringIntCallback {

    /**
     * volatile is needed by the double-checked locking in getInstance so other threads never see a
     * partly built instance.
     */
    private static volatile StepManager instance;
    private StepCounter dataCache;
    /**
     * Stays null until a response carries a non-empty step array, or until setStepList is called;
     * onResult skips target checks while it is null.
     */
    private List<ProgressRange> stepList;
    private StringIntCallback stepListener;
    private TargetReachedListener targetListener;
    /**
     * Written both from the server's and_step and by every live onResult update.
     */
    private int todayStep;
    /**
     * Set only from the server response, so it keeps the last server value after live updates
     * change todayStep.
     */
    private int andStep;
    /**
     * Starts at 0, so the first refreshDayMode call always sees a change and posts its event.
     */
    private int dayMode;
    private double calorie;
    private double distance;
    /**
     * True only when the last parsed response had sync_wx_status equal to "0".
     */
    private boolean syncWxStatus = false;

    private StepManager() {
        dataCache = new StepCounter();
        // Registering here routes every count StepCounter produces into onResult for the lifetime
        // of the singleton.
        dataCache.attachStepListener(this);
    }

    public static StepManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }

    /**
     * Success needs a non-empty response, code "0" and a data object; illegal "1" goes to
     * onIllegal instead. Any other case, including parse exceptions, leaves handled false and ends
     * in onFailure. Nothing is notified when listener is null.
     */
    private void handleStepResponse(String response, StepResultListener listener) {
        boolean handled = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if ("0".equals(responseJson.optString("code"))) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        if ("1".equals(data.optString("illegal"))) {
                            if (listener != null) {
                                listener.onIllegal();
                                handled = true;
                            }
                        } else {
                            // State fields are updated before the listener is called, so getters
                            // already return the new values inside onSuccess.
                            this.stepList = parseStepList(data);
                            this.syncWxStatus = "0".equals(data.optString("sync_wx_status"));
                            List<HomeCardBean> dataList = new ArrayList<>();
                            HomeCardBean walkProgressList = parseBubbleInfo(data);
                            // For example, and_step 4200 sets both todayStep and andStep to 4200;
                            // a missing key gives 0.
                            todayStep = data.optInt("and_step");
                            andStep = todayStep;
                            // The card order is fixed: bubble progress list, then today's data,
                            // then the bottom banner.
                            dataList.add(walkProgressList);
                            dataList.add(parseTodayData(data));
                            dataList.add(buildBottomBanner());
                            if (listener != null) {
                                listener.onSuccess(dataList);
                                handled = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!handled && listener != null) {
            listener.onFailure();
            if (!TextUtils.isEmpty(response)) {
                // Only non-empty responses are reported; an empty response fails silently apart
                // from onFailure.
                SocketReporter.reportSocket("step_num_code_faile_error", UrlConstants.syncStepUrl, response);
            }
        }
    }

    /**
     * Always returns a card typed "step"; when luck_bubble is missing or empty, the progress list
     * is never set on it.
     */
    private HomeCardBean parseBubbleInfo(JSONObject data) {
        JSONArray luckyBubbles = data.optJSONArray("luck_bubble");
        WalkProgressList list = new WalkProgressList();
        list.setType("step");
        if (luckyBubbles != null && luckyBubbles.length() > 0) {
            List<WalkProgress> progressList = new ArrayList<>();
            for (int i = 0; i < luckyBubbles.length(); i++) {
                // optJSONObject gives null for a non-object entry, and the exception that follows
                // is caught in handleStepResponse, which then calls onFailure.
                JSONObject obj = luckyBubbles.optJSONObject(i);
                WalkProgress progress = new WalkProgress();
                progress.setGoal(obj.optInt("id"));
                progress.setBonus(obj.optInt("coin"));
                progress.setDone(obj.optInt("type"));
                progress.setTimes(obj.optInt("step"));
                progress.setFinished(obj.optBoolean("display"));
                progressList.add(progress);
            }
            list.setProgressList(progressList);
        }
        return list;
    }

    /**
     * Returns null rather than an empty list when the step array is missing or empty, and that
     * null replaces any earlier stepList.
     */
    private List<ProgressRange> parseStepList(JSONObject data) {
        JSONArray stepArray = data.optJSONArray("step");
        if (stepArray != null && stepArray.length() > 0) {
            List<ProgressRange> list = new ArrayList<>();
            for (int i = 0; i < stepArray.length(); i++) {
                JSONObject stepObj = stepArray.optJSONObject(i);
                ProgressRange progressRange = new ProgressRange();
                progressRange.setStart(stepObj.optInt("gold"));
                progressRange.setEnd(stepObj.optInt("step"));
                progressRange.setDuration(stepObj.optInt("got"));
                progressRange.setRatio(stepObj.optLong("position_rate"));
                list.add(progressRange);
            }
            return list;
        }
        return null;
    }

    /**
     * The notice is enabled even when today_data is absent, and then carries no title, action URL
     * or subtitle.
     */
    private HomeCardBean parseTodayData(JSONObject data) {
        WalkNotice notice = new WalkNotice();
        notice.setType("today_data");
        JSONObject todayData = data.optJSONObject("today_data");
        notice.setEnabled(true);
        if (todayData != null) {
            // optDouble yields NaN for a missing key, and NaN is stored in the field and written
            // as the string "NaN".
            distance = todayData.optDouble("distance");
            calorie = todayData.optDouble("calorie");
            notice.setTitle(String.valueOf(distance));
            notice.setActionUrl(String.valueOf(calorie));
            // yesterday_step is read from the outer data object, not from today_data.
            notice.setSubtitle(data.optString("yesterday_step"));
        }
        return notice;
    }

    private HomeCardBean buildBottomBanner() {
        HomeCardBean bean = new HomeCardBean();
        bean.setType("walk_bottom_banner");
        return bean;
    }

    public void attachWebView(Context context, DsBridgeCallback callback) {
        dataCache.getStepsForBridge(context, callback);
    }

    /**
     * Non-VIP users get onFailure at once and StepCounter is never initialised.
     */
    public void loadStepData(Context context, StepResultListener listener, String channel) {
        if (!CommonParams.isVip()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        dataCache.init(context, new StringCallback() {
            @Override
            public void onResponse(String response) {
                handleStepResponse(response, listener);
            }
        }, channel);
        // Bubble data is requested alongside the step request, not after its response, so the two
        // can complete in either order.
        if (BubbleManager.getInstance().isEnabled()) {
            BubbleManager.getInstance().requestActiveList();
        }
    }

    public void setStepList(List<ProgressRange> steps) {
        stepList = steps;
    }

    // Mode 1 between 6:00 and 18:00, mode 2 otherwise.
    public void refreshDayMode() {
        // Time.setToNow uses the device's current time zone, so the mode follows local hours.
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        int mode = 1;
        // For example, hour 5 or 18 gives mode 2, while hour 6 or 17 gives mode 1.
        if (hour < 6 || hour >= 18) {
            mode = 2;
        }
        // Event 33 is posted only on an actual change, so repeated calls within the same period
        // stay silent.
        if (dayMode != mode) {
            dayMode = mode;
            EventDispatcher.getInstance().postEvent(33);
        }
    }

    public void detachWebView(Context context, DsBridgeCallback callback) {
        dataCache.syncFromBridge(context, callback);
    }

    public void refreshStepData(Context context, StepResultListener listener, String channel) {
        if (!CommonParams.isVip()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // When StepCounter's reward flag is set, a query with false as its flag is sent; otherwise
        // the full loadStepData path runs, which checks VIP again.
        if (dataCache.getRewardReady()) {
            dataCache.queryStepsAndNotify(context, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    handleStepResponse(response, listener);
                }
            }, false, channel);
            if (BubbleManager.getInstance().isEnabled()) {
                BubbleManager.getInstance().requestActiveList();
            }
        } else {
            loadStepData(context, listener, channel);
        }
    }

    public void initDataCache() {
        // StepPollingTimer calls this on each tick, always with the application context.
        dataCache.start(AppGlobals.getContext());
    }

    public boolean isPollingSyncEnabled() {
        // Both conditions must hold: the server's sync status from the last response and a local
        // preference that defaults to false.
        return syncWxStatus
                && SpUtils.getBoolean2("polling_sync_wechat_step", Boolean.valueOf(false));
    }

    public List<ProgressRange> getStepList() {
        return stepList;
    }

    public int getTodayStep() {
        return todayStep;
    }

    public int getAndStep() {
        return andStep;
    }

    public int getDayMode() {
        return dayMode;
    }

    public String getTargetStep() {
        // The key is suffixed with the current nickname, so each nickname keeps its own target and
        // an unknown one returns "".
        return SpUtils.getString3("key_target_step" + CommonParams.getNickname(), "");
    }

    public void saveTargetStep(String targetStep) {
        // Empty or null input is ignored, so no stored value is overwritten with blank and no
        // event is posted.
        if (TextUtils.isEmpty(targetStep)) {
            return;
        }
        SpUtils.putString3("key_target_step" + CommonParams.getNickname(), targetStep);
        // Event 63 carries the new target string to subscribers after it is stored.
        EventDispatcher.getInstance().postEventWithData(63, targetStep);
    }

    @Override
    public void onResult(String type, int step) {
        todayStep = step;
        if (stepListener != null) {
            stepListener.onResult(type, step);
        }
        if (targetListener != null && stepList != null) {
            for (ProgressRange range : stepList) {
                // Fires once per matching range on every update. For example, ranges ending at
                // 1000 and 3000, both with duration 0, give two onTargetReached calls for a step
                // of 3500.
                if (range.getDuration() == 0 && step >= range.getEnd()) {
                    targetListener.onTargetReached();
                }
            }
        }
    }

    public void requestDefaultStepData(LuckBubbleCallback callback) {
        // Uses "5" as the request type.
        requestStepData("5", callback);
    }

    public void requestStepData(String stepType, final LuckBubbleCallback callback) {
        // With no callback there is nothing to deliver, so no request is sent.
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        // An empty or null type leaves the type parameter out of the request.
        if (!TextUtils.isEmpty(stepType)) {
            params.put("type", stepType);
        }
        params.put("support_lbmt", "1");
        HttpRequest.postEncrypted(UrlConstants.awardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Empty responses, non-"0" codes and a missing data object all return without
                // calling the callback.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (!"0".equals(responseJson.optString("code"))) {
                        return;
                    }
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    int bonus = data.optInt("coin");
                    int bubbleTimes = data.optInt("luckybubble_mt");
                    JSONArray stepArray = data.optJSONArray("step");
                    List<ProgressRange> list = new ArrayList<>();
                    if (stepArray != null && stepArray.length() > 0) {
                        for (int i = 0; i < stepArray.length(); i++) {
                            JSONObject stepObj = stepArray.optJSONObject(i);
                            ProgressRange rangeItem = new ProgressRange();
                            rangeItem.setStart(stepObj.optInt("gold"));
                            rangeItem.setEnd(stepObj.optInt("step"));
                            rangeItem.setDuration(stepObj.optInt("got"));
                            rangeItem.setRatio(stepObj.optLong("position_rate"));
                            list.add(rangeItem);
                        }
                    }
                    BalanceManager balanceManager = BalanceManager.getInstance();
                    // The balance is the coin total divided by 10000, rounded to two decimals. For
                    // example, 12000 coins plus a bonus of 500 gives 12500, then 1.25, formatted
                    // as "1.25".
                    int updatedTotal = balanceManager.getCoins() + bonus;
                    // US symbols keep '.' as the decimal separator so Double.parseDouble can read
                    // the formatted text in any device locale.
                    DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    double balanceValue = updatedTotal;
                    double balance = (balanceValue * 1.0) / 10000.0;
                    try {
                        balanceManager.setBalance(Double.parseDouble(format.format(balance)), updatedTotal);
                        // The callback runs only after the balance update succeeds; an exception
                        // from setBalance skips it.
                        callback.onResult(bonus, bubbleTimes, list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public void setTargetListener(TargetReachedListener listener) {
        this.targetListener = listener;
    }

    public void attachStepListener(StringIntCallback callback) {
        this.stepListener = callback;
    }

    /**
     * Receives the outcome of handleStepResponse; onSuccess gets the three home cards in their
     * fixed order.
     */
    public interface StepResultListener {
        void onSuccess(List<HomeCardBean> result);
        void onFailure();
        void onIllegal();
    }

    public interface TargetReachedListener {
        void onTargetReached();
    }

    public interface StringCallback {
        void onResponse(String response);
    }

    public interface LuckBubbleCallback {
        void onResult(int coin, int mt, List<ProgressRange> list);
    }
}

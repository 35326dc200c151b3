/*
 * Caches sign-in calendar entries by date string and handles the calendar and full-attendance
 * reward requests. requestSignCalendar posts the token and signver "2", then rebuilds the map from
 * the reply's rewards array. For each entry, the icon maps to a type and a double flag, rewardnum
 * becomes the goal and isbonus the box flag. getSignBean looks entries up by
 * DateInfo.getFormatTime, so that string must match the reply's date values. The same request sets
 * rewardClaimed, which decides whether a leading run of entries is kept, and hasRewardClaimed
 * reports it. The singleton keeps the map until clearCache or the next calendar reply empties it.
 */
package com.pelraria.busniess.taskcenter.manager;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.taskcenter.bean.DateInfo;
import com.pelraria.busniess.taskcenter.bean.SignCalendarBean;
import com.pelraria.busniess.taskcenter.helper.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到日历缓存管理
 */
public class SignCalendarManager {

    /**
     * Keyed by each reward entry's date string, and filled only by requestSignCalendar.
     */
    private Map<String, SignCalendarBean> signCalendar;
    private static volatile SignCalendarManager instance;
    /**
     * Reset to false as each calendar request starts and set true only by the scan in onSuccess,
     * so it reads false while a request is in flight.
     */
    private boolean rewardClaimed;

    private SignCalendarManager() {
        signCalendar = new HashMap<>();
    }

    /**
     * Double-checked locking on the volatile field creates a single shared instance.
     */
    public static SignCalendarManager getInstance() {
        if (instance == null) {
            synchronized (SignCalendarManager.class) {
                if (instance == null) {
                    instance = new SignCalendarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个指定日期的签到数据
     */
    public SignCalendarBean getSignBean(DateInfo info) {
        // Returns null when no entry is cached for that date, for example before the first
        // successful request or after clearCache.
        String formatTime = info.getFormatTime();
        return signCalendar.get(formatTime);
    }

    /**
     * 获取日历签到缓存数据
     */
    public void requestSignCalendar(final SignCalendarCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("signver", "2");
        rewardClaimed = false;
        HttpRequest.postEncrypted(UrlConstants.signInHistoryUrl, params, new HttpCallback() {
            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(String content) {
                boolean success = false;
                String today = null;
                int reward = 0;
                try {
                    // Any exception while parsing, such as a malformed body, leaves success false
                    // and ends in onFail.
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        today = data.optString("today");
                        JSONArray rewards = data.optJSONArray("rewards");
                        // The days value, not a coin amount, is what onSuccess later receives as
                        // reward.
                        reward = data.optInt("days");
                        // The cache is emptied before the date is parsed, so a failure from here
                        // on leaves it empty or only partly rebuilt.
                        signCalendar.clear();
                        //判断是否已领奖 先判断历史日期 是否领奖
                        int[] previousDate = DateUtils.previousMonthDate(DateUtils.dateFormat.parse(today).getTime());
                        int daysInMonth = DateUtils.daysInMonth(previousDate[0], previousDate[1]);
                        // rewards must hold at least that many entries, because a shorter array
                        // yields a null object that throws and ends in onFail. The scan stops at
                        // the first entry with a positive rewardnum.
                        for (int i = 0; i < daysInMonth; i++) {
                            JSONObject calendarJson = rewards.optJSONObject(i);
                            int rewardNum = calendarJson.optInt("rewardnum");
                            if (rewardNum > 0) {
                                rewardClaimed = true;
                                break;
                            }
                        }
                        // When such a reward was found, the whole array is cached from index 0.
                        // Otherwise the leading run is skipped: with a run of 30 and 61 entries,
                        // indexes 30 to 60 (31 dates) are cached.
                        if (rewardClaimed) {
                            daysInMonth = 0;
                        }
                        for (int i = daysInMonth; i < rewards.length(); i++) {
                            SignCalendarBean calendarBean = new SignCalendarBean();
                            JSONObject calendarJson = rewards.optJSONObject(i);
                            int rewardNum = calendarJson.optInt("rewardnum");
                            int icon = calendarJson.optInt("icon");
                            int isbonus = calendarJson.optInt("isbonus");
                            String date = calendarJson.optString("date");
                            // Several icons share an outcome: 1, 2 and 10 give type 2 doubled, 4
                            // and 11 give type 1 doubled, and 8 and 9 give type 16 not doubled.
                            // Any unlisted icon gets type 2 and leaves isDouble at the bean's
                            // default.
                            switch (icon) {
                                case 1:
                                    calendarBean.setType(2);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 2:
                                    calendarBean.setType(2);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 3:
                                    calendarBean.setType(2);
                                    calendarBean.setIsDouble(false);
                                    break;
                                case 4:
                                    calendarBean.setType(1);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 5:
                                    calendarBean.setType(1);
                                    calendarBean.setIsDouble(false);
                                    break;
                                case 6:
                                    calendarBean.setType(8);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 7:
                                    calendarBean.setType(4);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 8:
                                    calendarBean.setType(16);
                                    calendarBean.setIsDouble(false);
                                    break;
                                case 9:
                                    calendarBean.setType(16);
                                    calendarBean.setIsDouble(false);
                                    break;
                                case 10:
                                    calendarBean.setType(2);
                                    calendarBean.setIsDouble(true);
                                    break;
                                case 11:
                                    calendarBean.setType(1);
                                    calendarBean.setIsDouble(true);
                                    break;
                                default:
                                    calendarBean.setType(2);
                                    break;
                            }
                            calendarBean.setGoal(rewardNum);
                            calendarBean.setBox(isbonus == 1);
                            // A repeated date overwrites the earlier bean, so the last entry for
                            // that date wins.
                            signCalendar.put(date, calendarBean);
                        }
                        success = true;
                    } else {
                        reward = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess receives days and today. A network failure, a non-zero code or any
                // parse exception gives onFail instead.
                if (callback != null) {
                    if (success) {
                        callback.onSuccess(reward, today);
                    } else {
                        callback.onFail();
                    }
                }
            }
        });
    }

    /**
     * Reports the result of requestSignCalendar; reward carries the reply's days value and today
     * its today string.
     */
    public interface SignCalendarCallback {
        void onSuccess(int reward, String today);

        void onFail();
    }


    /**
     * 领取连续签到大奖
     */
    public void requestRewardAll(final RewardAllCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        // A network failure is ignored. The callback hears only about a code-0 reply, so in every
        // other case the caller gets no signal.
        HttpRequest.postEncrypted(UrlConstants.signRewardAllUrl, params, new HttpCallback() {
            @Override
            public void onFailure(String content) {
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // rewardall is 0 when absent, and that 0 is still passed to the callback.
                        int rewardAll = data.optInt("rewardall");
                        if (callback != null) {
                            callback.onRewardAll(rewardAll);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reflects only the most recent calendar request.
     */
    public boolean hasRewardClaimed() {
        return rewardClaimed;
    }

    /**
     * 全勤签到回调
     */
    public interface RewardAllCallback {
        /**
         * @param reward 全勤签到奖励
         */
        void onRewardAll(int reward);
    }

    /**
     * 清除签到的日历数据
     */
    public void clearCache() {
        // Leaves rewardClaimed as it was.
        signCalendar.clear();
    }
}

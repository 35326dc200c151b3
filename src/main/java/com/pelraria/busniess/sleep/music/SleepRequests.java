/*
 * Issues the sleep-screen requests: home state with star bubbles, music list, sleep report
 * history, bubble reward claims and music play reports, each as an encrypted POST carrying the
 * user token. Each response handler parses its JSON on its own and treats code 0 as success,
 * except fetchMusicList, which treats any non-empty body as success and delegates parsing to
 * MusicApi.parseMusicList. Parse exceptions are caught and printed, so callers only see their
 * callback's failure path. Each method checks its callback for null before calling it.
 */
package com.pelraria.busniess.sleep.music;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.bean.SleepHomeBean;
import com.pelraria.busniess.sleep.bean.SleepReportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepRequests {

    public interface HomeCallback {
        void onSuccess(SleepHomeBean bean);

        void onFailure(String body);
    }

    /**
     * Builds a SleepHomeBean from data; numeric fields missing from the response read as 0 through
     * optInt.
     */
    public static void fetchSleepHome(final HomeCallback callback) {
        Map<String, String> homeIndexParams = new HashMap<>();
        homeIndexParams.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.sleepIndexUrl, homeIndexParams, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // The bean is created before parsing so the success branch can hand over a filled
                // object; it is dropped on any failure.
                SleepHomeBean bean = new SleepHomeBean();
                boolean isSucceed = false;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // Kept so that a non-zero code reaches the caller's onFailure with the
                    // server's own message; it stays null if the body is not JSON.
                    msg = jsonObject.optString("message");
                    if (code == 0) {
                        // Unlike the other reads, data is fetched with getJSONObject, so a code 0
                        // response without data throws and is reported as a failure rather than as
                        // an all-zero bean.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        bean.setSleep_status(dataObject.optInt("sleep_status"));
                        bean.setStar_ratio(dataObject.optInt("star_ratio"));
                        bean.setCoin_ratio(dataObject.optInt("coin_ratio"));
                        bean.setCoin(dataObject.optInt("coin"));
                        bean.setStar(dataObject.optInt("star"));
                        bean.setStart_time(dataObject.optInt("start_time"));
                        bean.setTime(dataObject.optInt("time"));
                        JSONArray kidsSafeObject = dataObject.optJSONArray("star_list");
                        // An absent or empty star_list leaves the bean's star list untouched
                        // instead of setting an empty list; null entries inside the array are
                        // skipped, so the list can be shorter than the array.
                        if (kidsSafeObject != null && kidsSafeObject.length() > 0) {
                            List<SleepHomeBean.SleepBubbleBean> list = new ArrayList<>();
                            for (int i = 0; i < kidsSafeObject.length(); i++) {
                                JSONObject sleepBubbleObject = kidsSafeObject.optJSONObject(i);
                                if (sleepBubbleObject != null) {
                                    SleepHomeBean.SleepBubbleBean sleepBubbleBean = new SleepHomeBean.SleepBubbleBean();
                                    sleepBubbleBean.setPosition_type(sleepBubbleObject.optInt("position_type"));
                                    sleepBubbleBean.setIs_got(sleepBubbleObject.optInt("is_got"));
                                    sleepBubbleBean.setCoin(sleepBubbleObject.optInt("coin"));
                                    sleepBubbleBean.setStar(sleepBubbleObject.optInt("star"));
                                    sleepBubbleBean.setAction_type(sleepBubbleObject.optInt("action_type"));
                                    list.add(sleepBubbleBean);
                                }
                            }
                            bean.setStar_list(list);
                        }
                        isSucceed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (isSucceed) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onFailure(msg);
                    }
                }
            }

            @Override
            public void onFailure(String body) {
                if (callback != null) {
                    // Transport failures report a fixed message rather than forwarding the
                    // transport body.
                    callback.onFailure("数据异常");
                }
            }
        });
    }

    public interface MusicListCallback {
        void onSuccess(List<MusicDetailBean> list);

        void onError();
    }

    /**
     * Success depends only on a non-empty body, not on the response code, so a body without a data
     * array, such as invalid JSON, reaches onSuccess as an empty list; parsing also starts a cover
     * download for each track.
     */
    public static void fetchMusicList(final MusicListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.musicModeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                boolean isSucceed = false;
                List<MusicDetailBean> data = null;
                if (!TextUtils.isEmpty(body)) {
                    isSucceed = true;
                    data = MusicApi.parseMusicList(body);
                }
                if (callback != null) {
                    if (isSucceed) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(String body) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public interface ReportCallback {
        void onSuccess(List<SleepReportBean> list);
        void onError();
    }

    /**
     * Flattens the history into one list for a sectioned view. For each month key in data.sort, in
     * that order, it adds a header bean with monthbar true, then one row bean per entry of
     * data.list[month]. For example, sort ["b","a"] with list {a:[x], b:[y,z]} yields header b, y,
     * z, header a, x.
     */
    public static void fetchSleepReport(final ReportCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.sleepReportUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                List<SleepReportBean> data = new ArrayList<>();
                boolean isSucceed = false;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    jsonObject.optString("message");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray sort = dataObject.optJSONArray("sort");
                        JSONObject listObject = dataObject.optJSONObject("list");
                        // Missing sort or list, or an empty sort, still counts as success and
                        // delivers an empty list, because isSucceed is set after this block for
                        // any code 0 response.
                        if (sort != null && listObject != null && sort.length() > 0) {
                            for (int i = 0; i < sort.length(); i++) {
                                String month = sort.optString(i);
                                // Months named in sort but absent or empty in list get no header,
                                // so a header is never followed by zero rows.
                                JSONArray monthArray = listObject.optJSONArray(month);
                                if (monthArray != null && monthArray.length() > 0) {
                                    SleepReportBean head = new SleepReportBean();
                                    head.setMonthbar(true);
                                    head.setMonth(month);
                                    data.add(head);
                                    for (int j = 0; j < monthArray.length(); j++) {
                                        // A null entry here throws, and the catch turns the whole
                                        // response into onError, dropping the rows built so far.
                                        JSONObject detail = monthArray.optJSONObject(j);
                                        String date = detail.optString("date");
                                        String week = detail.optString("week");
                                        String startTime = detail.optString("start_time");
                                        String endTime = detail.optString("end_time");
                                        String sleepTime = detail.optString("sleep_time");
                                        SleepReportBean temRep = new SleepReportBean();
                                        temRep.setMonthbar(false);
                                        temRep.setDate(date);
                                        temRep.setWeek(week);
                                        temRep.setStartTime(startTime);
                                        temRep.setEndTime(endTime);
                                        temRep.setSleepTime(sleepTime);
                                        data.add(temRep);
                                    }
                                }
                            }
                        }
                        isSucceed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (isSucceed) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(String body) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public interface BubbleCallback {
        void onBubbleReported(SleepHomeBean.SleepBubbleBean bubbleBean,boolean isToday);
        void onFailure(String msg);
    }

    /**
     * Claims the reward of one star bubble, which the server identifies by its position_type and
     * action_type. isLast is sent unchanged as is_double, and bubbleBean must be non-null because
     * it is read before the request starts.
     */
    public static void reportBubble(final SleepHomeBean.SleepBubbleBean bubbleBean, String isLast, final boolean isToday,final BubbleCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("position_type", "" + bubbleBean.getPosition_type());
        params.put("action_type", "" + bubbleBean.getAction_type());
        params.put("is_double", isLast);
        HttpRequest.postEncrypted(UrlConstants.sleepAwardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                boolean isSucceed = false;
                String msg="";
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    msg = jsonObject.optString("message");
                    if (code == 0) {
                        isSucceed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (isSucceed) {
                        // Hands back the same bubble instance and isToday so the caller can update
                        // the exact bubble it reported.
                        callback.onBubbleReported(bubbleBean,isToday);
                    } else {
                        callback.onFailure(msg);
                    }
                }
            }
            @Override
            public void onFailure(String body) {
                if (callback != null) {
                    // Transport failures pass an empty message rather than the transport body.
                    callback.onFailure("");
                }
            }
        });
    }

    public interface ActionCallback {
        void onSuccess();
        void onError();
    }

    /**
     * Sends this music_id to the server; only a code 0 response counts as success.
     */
    public static void reportMusicPlayed(String id, final ActionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        params.put("music_id", id);
        HttpRequest.postEncrypted(UrlConstants.musicFeeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                boolean isSucceed = false;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    jsonObject.optString("message");
                    if (code == 0) {
                        isSucceed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (isSucceed) {
                        callback.onSuccess();
                    }else {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(String body) {

            }
        });
    }
}

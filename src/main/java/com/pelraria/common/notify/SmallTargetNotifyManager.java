/*
 * Schedules and shows daily reminder notifications for small targets described by a stored JSON
 * menu. saveTargetInfo stores the menu and rebuilds the cached target list. scheduleNext sets an
 * exact alarm for today's first open target that is still ahead. notifyForTime, given the alarm's
 * time string, shows the matching notifications, records each time/type pair for the day so it
 * fires once, then arms the following target or tomorrow's first one. onTargetClick sends a tapped
 * notification to a web page or a screen chosen by its act type, and all storage keys gain a
 * nickname prefix for VIP accounts.
 */
package com.pelraria.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.common.bean.SmallTargetNotifyBean;
import com.pelraria.common.receiver.CustomPushReceiver;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小目标提醒管理类
 */
public class SmallTargetNotifyManager {

    private static SmallTargetNotifyManager instance;
    // 相关SP文件名
    private final String notifyInfoKey = "small_target_notify_info";
    private final String dateKey = "date";
    private final String timeAndTypeArrayKey = "time_and_type_array";
    // 提醒记录sp
    private final String sendTimeAndTypeKey = "key_send_time_and_type";
    // 提醒时间过后仍允许发送通知的时长
    private final long validWindowMillis = 10 * 60 * 1000;
    // 提示文案
    private Map<String, String> descriptions = new HashMap<>();
    // 任务通知信息存储
    private ArrayList<SmallTargetNotifyBean.SmallTargetData> targets = new ArrayList<>();
    // 发送记录的日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 登录时按账号区分缓存key
    private String getSendTimeKey() {
        // The nickname is prepended as is; for example, nickname X gives
        // "Xkey_send_time_and_type", so each account keeps its own sent log.
        return CommonParams.isVip() ? CommonParams.getNickname() + sendTimeAndTypeKey : sendTimeAndTypeKey;
    }

    // 通知id：时间段2/3/4分别为200/300/400加任务类型，其余时间段为100
    private int computeNotifyId(String timeSlot, int actType) {
        // Example: slot "3" with act type 13 gives 313, while an empty slot, as in the next-day
        // branch of scheduleNextTarget, gives 100 whatever the type. The id is also the
        // PendingIntent request code, so two targets that share an id replace each other's alarm.
        return TextUtils.equals("2", timeSlot) ? 200 + actType : (TextUtils.equals("3", timeSlot) ? 300 + actType : (TextUtils.equals("4", timeSlot) ? 400 + actType : 100));
    }

    private SmallTargetNotifyManager() {
        initDescriptions();
    }

    public static SmallTargetNotifyManager getInstance() {
        if (instance == null) {
            instance = new SmallTargetNotifyManager();
        }
        return instance;
    }

    /**
     * Builds an intent with the same receiver, action and request code that scheduleAlarm uses.
     * PendingIntent matching ignores extras, so the time extra need not be rebuilt for the cancel
     * to hit. Failures are only logged.
     */
    private static void cancelAlarm(Context context, int id) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction("action_small_target_notify_show");
            PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void scheduleAlarm(Context context, String timeStr, long time, int id) {
        // Times that are now or already past are dropped without scheduling anything, so a late
        // call never fires an alarm at once.
        if (time <= System.currentTimeMillis()) {
            return;
        }
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.putExtra("key_small_target_time", timeStr);
            intent.setAction("action_small_target_notify_show");
            PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // From API 23 the alarm may fire even in Doze. From API 19, set() is inexact, so
            // setExact keeps the reminder on its minute. Older devices use set, which is exact
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, time, operation);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, operation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills targets from storage only when the cache is empty or force is true. Lists a2, a3 and
     * a4 are appended in that order, which is the order both scheduling loops scan. If nothing is
     * stored, the JSON does not parse or the menu is missing, the current list is left unchanged.
     */
    private void reloadTargets(boolean force) {
        if (targets.isEmpty() || force) {
            String doinTaskStr = SpUtils.getString3(getNotifyInfoKey(), null);
            if (TextUtils.isEmpty(doinTaskStr)) {
                return;
            }
            SmallTargetNotifyBean notifyBean = JsonUtils.fromJson(doinTaskStr, SmallTargetNotifyBean.class);
            if (notifyBean == null) {
                return;
            }
            SmallTargetNotifyBean.TargetMenu targetMenu = notifyBean.getMenu();
            if (targetMenu == null) {
                return;
            }
            // Clearing happens only after the new menu is known to exist, so an unreadable config
            // does not empty a working list.
            targets.clear();
            targets.addAll(targetMenu.getA2());
            targets.addAll(targetMenu.getA3());
            targets.addAll(targetMenu.getA4());
        }
    }

    private String getNotifyInfoKey() {
        return CommonParams.isVip() ? CommonParams.getNickname() + notifyInfoKey : notifyInfoKey;
    }

    /**
     * Runs after a reminder time has been handled. It finds the entry whose time equals
     * currentTimeDian and looks at the entry right after it; if that follower is open, has a
     * positive act type and is still ahead today, its alarm is set. Otherwise it falls back to the
     * first entry's time tomorrow; for example, if the handled time is the last entry, targets[0]
     * is scheduled for the next day under id 100.
     */
    private void scheduleNextTarget(Context context, String currentTimeDian) {
        if (context == null) {
            return;
        }
        reloadTargets(false);
        if (targets.isEmpty()) {
            return;
        }
        int size = targets.size();
        String nextTimeDian = "";
        long time = 0;
        String timeSlot = "";
        int actTypeForTime = 0;
        // 找到下一个有效的提醒时间
        for (int i = 0; i < size; i++) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(i);
            if (TextUtils.equals(currentTimeDian, data.getTime_dian())) {
                if (i + 1 >= size) {
                    // 已经是最后一个目标
                    break;
                }
                data = targets.get(i + 1);
                if (TextUtils.equals("1", data.getOpen())) {
                    int actType = NumberUtils.parseInt(data.getAct_type());
                    if (actType <= 0) {
                        // continue resumes the scan at the follower's own index, which matches
                        // again only if it shares currentTimeDian.
                        continue;
                    }
                    long tmpTime = TimeUtils.getTodayTimeMillis(data.getTime_dian());
                    if (tmpTime < System.currentTimeMillis()) {
                        continue;
                    }
                    nextTimeDian = data.getTime_dian();
                    time = TimeUtils.getTodayTimeMillis(nextTimeDian);
                    timeSlot = data.getTime_slot();
                    actTypeForTime = actType;
                    break;
                }
            }
        }
        // 没有有效任务通知，安排下一天的时间
        if (TextUtils.isEmpty(nextTimeDian)) {
            // The next-day fallback ignores the open flag and act type and leaves timeSlot empty,
            // so computeNotifyId returns 100.
            SmallTargetNotifyBean.SmallTargetData firstData = targets.get(0);
            nextTimeDian = firstData.getTime_dian();
            time = TimeUtils.getNextDayTimeMillis(nextTimeDian);
        }
        if (TextUtils.isEmpty(nextTimeDian)) {
            return;
        }
        int notifyId = computeNotifyId(timeSlot, actTypeForTime);
        // Cancelling comes first, so an old alarm under the same id is removed even when
        // scheduleAlarm then drops a past time.
        cancelAlarm(context, notifyId);
        scheduleAlarm(context, nextTimeDian, time, notifyId);
    }

    /**
     * The log is a JSON object holding a yyyy-MM-dd date and an array of "time_actType" keys. Keys
     * count only when the stored date is today, so yesterday's entries read as not sent. Missing
     * or malformed JSON gives false.
     */
    private boolean hasSentToday(String key) {
        try {
            String data = SpUtils.getString3(getSendTimeKey(), null);
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String storeDate = jsonObject.optString("date");
                if (dateFormat.format(new Date()).equals(storeDate)) {
                    JSONArray array = jsonObject.optJSONArray("time_and_type_array");
                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            String time = array.optString(i);
                            if (TextUtils.equals(key, time)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends the key to today's array; when the stored date differs, a new array is started, so
     * the log only ever holds one day. For example, "08:00_13" logged yesterday plus "12:00_14"
     * today leaves only "12:00_14". Duplicate keys are not filtered, and parse or write errors are
     * only logged.
     */
    private void markSent(String key) {
        try {
            String sendSp = getSendTimeKey();
            String data = SpUtils.getString3(sendSp, null);
            JSONArray array = null;
            JSONObject jsonObject = null;
            String today = dateFormat.format(new Date());
            if (!TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject(data);
                array = jsonObject.optJSONArray("time_and_type_array");
                String storeDate = jsonObject.optString("date");
                if (!today.equals(storeDate)) {
                    array = new JSONArray();
                }
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (array == null) {
                array = new JSONArray();
            }
            jsonObject.put("date", today);
            array.put(key);
            jsonObject.put("time_and_type_array", array);

            SpUtils.putString3(getSendTimeKey(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 任务的描述文本
    private void initDescriptions() {
        // notifyForTime looks up data.getDes_id() in this table, so a des_id that is not listed
        // here gives a null description text.
        descriptions.clear();
        descriptions.put("11", ResourceUtils.getString(R.string.tab_zan));
        descriptions.put("12", ResourceUtils.getString(R.string.target_des_19));
        descriptions.put("13", ResourceUtils.getString(R.string.target_des_22));
        descriptions.put("14", ResourceUtils.getString(R.string.target_des_3));
        descriptions.put("15", ResourceUtils.getString(R.string.target_des_4));
        descriptions.put("16", ResourceUtils.getString(R.string.target_des_5));
        descriptions.put("17", ResourceUtils.getString(R.string.target_des_6));
        descriptions.put("18", ResourceUtils.getString(R.string.target_des_7));
        descriptions.put("19", ResourceUtils.getString(R.string.target_des_8));
        descriptions.put("20", ResourceUtils.getString(R.string.target_des_1));
        descriptions.put("21", ResourceUtils.getString(R.string.target_des_21));
        descriptions.put("101", ResourceUtils.getString(R.string.target_des_10));
        descriptions.put("102", ResourceUtils.getString(R.string.target_des_11));
        descriptions.put("103", ResourceUtils.getString(R.string.target_des_12));
        descriptions.put("104", ResourceUtils.getString(R.string.target_des_13));
        descriptions.put("105", ResourceUtils.getString(R.string.target_des_14));
        descriptions.put("106", ResourceUtils.getString(R.string.target_des_15));
        descriptions.put("107", ResourceUtils.getString(R.string.target_des_16));
        descriptions.put("108", ResourceUtils.getString(R.string.target_des_17));
        descriptions.put("109", ResourceUtils.getString(R.string.target_des_18));
        descriptions.put("110", ResourceUtils.getString(R.string.target_des_2));
        descriptions.put("111", ResourceUtils.getString(R.string.target_des_20));
    }

    /**
     * 安排今天下一个有效的任务通知
     */
    public void scheduleNext(Context context) {
        if (context == null) {
            return;
        }
        reloadTargets(false);
        if (targets.isEmpty()) {
            return;
        }
        int size = targets.size();
        String timeDian = "";
        long time = 0;
        String timeSlot = "";
        int actTypeForTime = 0;
        // Picks the first entry in list order whose open flag is "1", whose act type is positive
        // and whose time today has not yet passed. Unlike scheduleNextTarget there is no next-day
        // fallback, so if none qualifies, no alarm is set.
        for (int i = 0; i < size; i++) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(i);
            if (TextUtils.equals("1", data.getOpen())) {
                int actType = NumberUtils.parseInt(data.getAct_type());
                if (actType <= 0) {
                    continue;
                }
                long tmpTime = TimeUtils.getTodayTimeMillis(data.getTime_dian());
                if (tmpTime < System.currentTimeMillis()) {
                    continue;
                }
                timeDian = data.getTime_dian();
                time = TimeUtils.getTodayTimeMillis(timeDian);
                timeSlot = data.getTime_slot();
                actTypeForTime = actType;
                break;
            }
        }
        if (TextUtils.isEmpty(timeDian)) {
            return;
        }
        int notifyId = computeNotifyId(timeSlot, actTypeForTime);
        cancelAlarm(context, notifyId);
        scheduleAlarm(context, timeDian, time, notifyId);
    }

    /**
     *  通知被点击
     */
    public void onTargetClick(Context context, SmallTargetNotifyBean.SmallTargetData data) {
        if (context == null || data == null) {
            return;
        }
        // Open style "1" with a non-empty URL takes priority over the act type. Otherwise only act
        // types 13, 19 and 21 navigate, and any other type does nothing.
        if (TextUtils.equals("1", data.getOpen_style()) && !TextUtils.isEmpty(data.getUrl())) {
            // 有具体链接
            PageNavigator.startH5ActivityWithUrl(context, data.getUrl());
            return;
        }
        int actType = NumberUtils.parseInt(data.getAct_type());
        switch (actType) {
            case 13:
                PageNavigator.openReferralPage(context);
                break;
            case 19:
                PageNavigator.openActivityTab(context);
                break;
            case 21:
                ActivityUtils.startActivity(context, MessageActivity.class);
                break;
        }
    }

    // 到点发送对应的任务通知，并安排下一个提醒
    public void notifyForTime(Context context, String timeStr) {
        if (context == null || TextUtils.isEmpty(timeStr)) {
            return;
        }
        reloadTargets(false);
        if (targets.isEmpty()) {
            return;
        }
        int size = targets.size();
        for (int i = 0; i < size; i++) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(i);
            // Every open entry with exactly this time is considered, so several targets sharing
            // one time can each show a notification.
            if (TextUtils.equals(timeStr, data.getTime_dian()) && TextUtils.equals("1", data.getOpen())) {
                int actType = NumberUtils.parseInt(data.getAct_type());
                long currentMills = System.currentTimeMillis();
                int today = TimeUtils.getDayOfWeek(currentMills);
                String weekSet = data.getWeek();
                String key = timeStr + "_" + actType;
                // Shown only if all of these hold: the week string contains today's day number as
                // text (for example "1,3,5" contains "3"), the act type is positive, the key is
                // absent from today's log, and at most 600000 ms have passed since the time. For
                // example, "08:00" handled at 08:12 is 720000 ms late, so it is skipped and not
                // logged.
                if (!TextUtils.isEmpty(weekSet) && weekSet.contains(today + "") && actType > 0 && !hasSentToday(key) && (currentMills - TimeUtils.getTodayTimeMillis(timeStr)) <= validWindowMillis) {
                    Intent intent = new Intent(context, CustomPushReceiver.class);
                    intent.setAction("action_small_target_notify_click");
                    intent.putExtra("key_small_target_data", data);
                    // The notification id depends only on act type; for example, type 13 gives
                    // 613.
                    int id = 600 + actType;
                    StepNotificationHelper.getInstance().showNotification(context, id, intent, data.getTitle(), descriptions.get(data.getDes_id()));
                    // The key is recorded after the notification is shown, so a repeated call for
                    // the same time and type does not notify twice today.
                    markSent(key);
                }
            }
        }
        // This runs even when nothing was shown, so the chain of alarms continues.
        scheduleNextTarget(context, timeStr);
    }

    // 保存小目标提醒配置并刷新
    public void saveTargetInfo(String data) {
        // The data is stored under the account-specific key, then force-reloaded so the cache
        // reflects the new menu even if it already had entries. No alarm is rescheduled here.
        SpUtils.putString3(getNotifyInfoKey(), data);
        reloadTargets(true);
    }

    public void notifyCurrentTime(Context context) {
        // The current time is formatted as zero-padded HH:mm, for example "08:00", so only entries
        // whose time_dian uses that same form will match.
        notifyForTime(context, new SimpleDateFormat("HH:mm").format(new Date()));
    }
}

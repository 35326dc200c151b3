/*
 * Turns weather tips into scheduled local notifications. requestWeather and requestWeatherForCity
 * fetch tips through WeatherRepository. onWeatherResult maps the tip type to a fixed morning or
 * evening slot, replaces any pending alarm for that slot and sets an exact alarm that carries the
 * tip as JSON to CustomPushReceiver. showClickNotification displays a tip only when called within
 * ten minutes after its remind time, and openWeatherDetail opens a web page.
 */
package com.pelraria.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.common.bean.WeatherNotifyBean;
import com.pelraria.common.receiver.CustomPushReceiver;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.TimeUtils;

public class WeatherNotifyManager {

    private static volatile WeatherNotifyManager instance;
    // 提醒时间过后仍允许发送通知的时长
    private final long validWindowMillis = 10 * 60 * 1000;

    private WeatherNotifyManager() {
    }

    public static WeatherNotifyManager getInstance() {
        if (instance == null) {
            synchronized (WeatherNotifyManager.class) {
                if (instance == null) {
                    instance = new WeatherNotifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * The intent matches scheduleAlarm's by receiver, action and request code. Extras take no part
     * in PendingIntent matching, so the JSON payload need not be rebuilt to cancel.
     */
    private void cancelAlarm(Context context, int id) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                Intent intent = new Intent(context, CustomPushReceiver.class);
                intent.setAction("action_weather_notify_show");
                PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                am.cancel(operation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an alarm was actually set. A remind time that has already passed
     * today gives false; for example, a morning tip arriving at 09:00 for 07:00 is dropped rather
     * than moved to tomorrow.
     */
    private boolean scheduleAlarm(Context context, int id, WeatherNotifyBean data) {
        long time = TimeUtils.getTodayTimeMillis(data.getRemindTime());
        if (time <= System.currentTimeMillis()) {
            return false;
        }
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                Intent intent = new Intent(context, CustomPushReceiver.class);
                // The whole bean travels as a JSON string, so the receiver can rebuild title,
                // description and remind time from it.
                intent.putExtra("key_weather_data", JsonUtils.toJson(data));
                intent.setAction("action_weather_notify_show");
                PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, time, operation);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, time, operation);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onWeatherResult(Context context, String type, String tips) {
        int id = 0;
        WeatherNotifyBean data = null;
        String time = "";
        // Type "1" uses id 888 at 07:00, and type "2" uses id 889 at 18:30; any other type
        // schedules nothing. Empty tips return before the cancel, so an earlier alarm for that
        // slot stays in place.
        if ("1".equals(type)) {
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            id = 888;
            // Cancelling before scheduling lets a fresh tip replace the pending one for the same
            // slot.
            cancelAlarm(context, id);
            data = new WeatherNotifyBean();
            data.setTitle("早间天气提醒");
            time = "07:00";
        } else if ("2".equals(type)) {
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            id = 889;
            cancelAlarm(context, id);
            data = new WeatherNotifyBean();
            data.setTitle("晚间天气提醒");
            time = "18:30";
        } else {
            return;
        }
        data.setRemindTime(time);
        data.setDesc(tips);
        scheduleAlarm(context, id, data);
    }

    public void requestWeather(Context context) {
        WeatherRepository.getInstance().requestTips(new WeatherRepository.TipsCallback() {
            @Override
            public void onTipsLoaded(String type, String tips) {
                onWeatherResult(context, type, tips);
            }
        });
    }

    public void showClickNotification(Context context, WeatherNotifyBean weatherNotifyBean) {
        if (context == null || weatherNotifyBean == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long time = TimeUtils.getTodayTimeMillis(weatherNotifyBean.getRemindTime());
        // Example: with a remind time of 07:00, a call at 07:08 is 480000 ms late and is shown. A
        // call at 07:11 is 660000 ms late and is skipped, as is any call before 07:00.
        if (currentTime >= time && (currentTime - time) <= validWindowMillis) {
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction("action_weather_notify_click");
            // The id comes from the current clock cast to int, so it is not fixed per slot.
            int id = (int) System.currentTimeMillis();
            String title = weatherNotifyBean.getTitle();
            String desc = weatherNotifyBean.getDesc();
            StepNotificationHelper.getInstance().showNotification(context, id, intent, title, desc);
        }
    }

    public void requestWeatherForCity(Context context, String region ,String city) {
        WeatherRepository.getInstance().requestTipsFor(region, new WeatherRepository.TipsCallback() {
            @Override
            public void onTipsLoaded(String type, String tips) {
                onWeatherResult(context, type, tips);
            }
        });
    }
    public void openWeatherDetail(Context context) {
        PageNavigator.startH5ActivityWithUrl(context, UrlConstants.rewardUrl);
    }
}

/*
 * Routes each broadcast by its action string to the push subsystem. The reset action restarts the
 * local step push. The small-target and weather actions either show a notification or handle a
 * click on it. Any other action, including a missing one, goes to the generic push-click handler,
 * and null intents are ignored.
 */
package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelraria.common.bean.SmallTargetNotifyBean;
import com.pelraria.common.bean.WeatherNotifyBean;
import com.pelraria.common.navigation.PushNotifyHelper;
import com.pelraria.common.notify.SmallTargetNotifyManager;
import com.pelraria.common.notify.WeatherNotifyManager;
import com.pelraria.common.service.StepcounterPushService;
import com.pelraria.lib.common.utils.JsonUtils;

public class CustomPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A reset passes isUserPresent as true, which makes startLocalPush move on to the next
            // configured notification item instead of reusing the stored one.
            if ("key_push_reset_item".equals(action)) {
                StepcounterPushService.startLocalPush(context, true);
            } else if ("action_small_target_notify_show".equals(action)) {
                String time = intent.getStringExtra("key_small_target_time");
                SmallTargetNotifyManager.getInstance().notifyForTime(context, time);
            } else if ("action_small_target_notify_click".equals(action)) {
                // If the extra is absent, the cast yields null and that null is handed to the
                // manager unchanged.
                SmallTargetNotifyBean.SmallTargetData smallTargetData = (SmallTargetNotifyBean.SmallTargetData) intent.getSerializableExtra("key_small_target_data");
                SmallTargetNotifyManager.getInstance().onTargetClick(context, smallTargetData);
            } else if ("action_weather_notify_show".equals(action)) {
                String weatherDataStr = intent.getStringExtra("key_weather_data");
                // Weather data travels as a JSON string extra and is parsed here before the
                // notification is built.
                WeatherNotifyBean weatherNotifyBean = JsonUtils.fromJson(weatherDataStr, WeatherNotifyBean.class);
                WeatherNotifyManager.getInstance().showClickNotification(context, weatherNotifyBean);
            } else if ("action_weather_notify_click".equals(action)) {
                WeatherNotifyManager.getInstance().openWeatherDetail(context);
            } else {
                // A null action also lands here, because equals on a string literal returns false
                // for null.
                PushNotifyHelper.handlePushClick(context, intent);
            }
        }
    }
}

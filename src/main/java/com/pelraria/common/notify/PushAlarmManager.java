/*
 * Schedules one wake-up broadcast to CustomPushReceiver with the reset action, a given number of
 * milliseconds from now. scheduleReset first cancels the alarm held under the shared request code
 * 192 and then registers a new one. getInstance hands out one lazily created shared object.
 */
package com.pelraria.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelraria.common.receiver.CustomPushReceiver;

import java.util.Calendar;

public class PushAlarmManager {
    private static PushAlarmManager instance;
    private final int requestCode = 192;

    public PushAlarmManager() {
    }

    public static synchronized PushAlarmManager getInstance() {
        if (instance == null) {
            instance = new PushAlarmManager();
        }
        return instance;
    }

    private void cancelAlarm(Context context) {
        Intent intent = new Intent(context, CustomPushReceiver.class);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public void scheduleReset(Context context, long delTime) {
        cancelAlarm(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + delTime);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, CustomPushReceiver.class);
        i.setAction("key_push_reset_item");
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent that matches this request code and
        // intent before creating a new one, so the alarm carries a fresh intent.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the system may deliver the alarm anywhere within 500 ms after
            // the target time; before KitKat set() fires at the exact time.
            am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500L, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }
}

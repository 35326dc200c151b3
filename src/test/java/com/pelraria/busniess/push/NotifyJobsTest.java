package com.pelraria.busniess.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.polling.config.PollingConfigParser;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.common.notify.SmallTargetNotifyManager;
import com.pelraria.common.notify.WeatherNotifyManager;
import com.pelraria.common.receiver.CustomPushReceiver;
import com.pelraria.common.service.StepcounterPushService;
import com.pelraria.common.view.widget.dialog.SignInReminderDialog;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What reaches the user outside the app's screens: push (client id, messages and their taps),
 * the step notification, weather and small-target reminders, the calendar reminder. The push core,
 * the alarm clock and the calendar are the host's: the tests send what they would send.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotifyJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
        AppTestEnv.agreedBefore(app);
    }

    /** The push core hands the app its client id: the tags are set and the id is reported. */
    @Test
    public void clientIdSetsTagsAndIsReported() throws Exception {
        AppTestEnv.login();
        Intent fromCore = new Intent(app, AppPushService.class)
                .putExtra(STPushManager.KEY_ACTION, STPushManager.ACTION_CLIENT_ID)
                .putExtra(STPushManager.KEY_CLIENT_ID, "cid-1234");
        Robolectric.buildService(AppPushService.class, fromCore).create().startCommand(0, 1);
        AppTestEnv.waitFor("client id reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getLong2("key_last_post_token_time", 0L) > 0;
            }
        });
        List<String> names = new ArrayList<>();
        for (Tag tag : pushCoreTags()) {
            names.add(tag.getName());
        }
        assertTrue(names.toString(), names.contains("tag_android"));
        assertTrue(SpUtils.getLong2("key_last_set_tag_time", 0L) > 0);
    }

    /**
     * A pass-through message shows a notification with its text; tapping it routes through the
     * push receiver to the tab the payload names.
     */
    @Test
    public void pushMessageNotifiesAndItsTapOpensTheTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        String payload = "{\"title\":\"步数奖励\",\"content\":\"您的金币待领取\",\"push_type\":4}";
        Intent fromCore = new Intent(app, AppPushService.class)
                .putExtra(STPushManager.KEY_ACTION, 10001)
                .putExtra("stpkpi_transmit", new STPenetrateMessage(payload.getBytes(StandardCharsets.UTF_8), false));
        Robolectric.buildService(AppPushService.class, fromCore).create().startCommand(0, 1);
        AppTestEnv.waitFor("notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
        Notification n = notifications().get(0);
        assertEquals("步数奖励", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的金币待领取", n.extras.getString(Notification.EXTRA_TEXT));

        shadowOf(app).clearNextStartedActivities();
        tap(n.contentIntent);
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        main.newIntent(tab);
        AppTestEnv.idleFor(600);
        assertEquals("_Mine", MainActivity.currentTabKey);
    }

    /**
     * The payload's push type picks the target: 3 make-money, 6 look, 1 the page of its url, 5
     * the walk match; with no main screen the app starts again through its launcher with the tag.
     */
    @Test
    public void pushPayloadRoutingByType() {
        AppTestEnv.login();
        PushRouter.route(app, "{\"push_type\":3}");
        // no main screen yet: relaunch through the launcher, tag 3
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.welcome.WelcomeActivity", relaunch.getComponent().getClassName());
        assertEquals(3, relaunch.getIntExtra("intent_tag", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        shadowOf(app).clearNextStartedActivities();
        PushRouter.route(app, "{\"push_type\":3}");
        assertEquals("switch_page_make_money", shadowOf(app).getNextStartedActivity().getStringExtra("to_switch_page"));
        PushRouter.route(app, "{\"push_type\":6}");
        assertEquals("switch_page_look", shadowOf(app).getNextStartedActivity().getStringExtra("to_switch_page"));
        PushRouter.route(app, "{\"push_type\":1,\"url\":\"https://localhost:18443/h5/weather.html\"}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:18443/h5/weather.html", page.getStringExtra("url"));
        PushRouter.route(app, "{\"push_type\":5}");
        assertEquals("com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a start the server's local-push config is on: the step service keeps the ongoing notification. */
    @Test
    public void stepNotificationShowsAfterAStart() {
        // the splash's background tasks load the cloud config, then the walk card polls
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the local-push config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpUtils.getString3("polling_local_push_new_3", "").isEmpty();
            }
        });
        StepcounterPushService.schedulePoll(app);
        final Intent[] start = new Intent[1];
        AppTestEnv.waitFor("step service started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                start[0] = nextStartedStepService();
                return start[0] != null;
            }
        });
        ServiceController<StepcounterPushService> service = Robolectric.buildService(StepcounterPushService.class, start[0])
                .create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("今日步数", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0步", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    /**
     * The weather tips of the chosen city set the morning (07:00) or evening (18:30) reminder,
     * none after 18:30; the alarm shows the tip, its tap opens the weather page.
     */
    @Test
    public void weatherReminderAlarmNotifiesAndOpensThePage() {
        AppTestEnv.notWithin(90000, "07:00", "18:30", "24:00");
        long now = System.currentTimeMillis();
        WeatherNotifyManager.getInstance().requestWeatherForCity(app, "北京市", "北京");
        String expected = now <= TimeUtils.getTodayTimeMillis("07:00") ? "07:00"
                : now <= TimeUtils.getTodayTimeMillis("18:30") ? "18:30" : null;
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        if (expected == null) {
            AppTestEnv.idleFor(1000);
            AppTestEnv.sleep(1000);
            AppTestEnv.idleFor(100);
            assertNull(alarms.getNextScheduledAlarm());
        } else {
            AppTestEnv.waitFor("weather alarm", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return alarms.peekNextScheduledAlarm() != null;
                }
            });
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(TimeUtils.getTodayTimeMillis(expected), alarm.getTriggerAtMs());
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("action_weather_notify_show", fired.getAction());
            assertTrue(fired.getStringExtra("key_weather_data").contains(expected));
        }

        // the alarm goes off now: the reminder of this minute shows
        String thisMinute = new SimpleDateFormat("HH:mm").format(new Date());
        Intent ring = new Intent(app, CustomPushReceiver.class).setAction("action_weather_notify_show")
                .putExtra("key_weather_data", "{\"title\":\"晚间天气\",\"desc\":\"晴，20°C\",\"remindTime\":\"" + thisMinute + "\"}");
        new CustomPushReceiver().onReceive(app, ring);
        Notification n = notifications().get(0);
        assertEquals("晚间天气", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晴，20°C", n.extras.getString(Notification.EXTRA_TEXT));
        tap(n.contentIntent);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.rewardUrl, page.getStringExtra("url"));
    }

    /** A reminder delivered more than 10 minutes after its time is dropped. */
    @Test
    public void lateWeatherAlarmShowsNothing() {
        String earlier = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 11 * 60 * 1000L));
        Intent ring = new Intent(app, CustomPushReceiver.class).setAction("action_weather_notify_show")
                .putExtra("key_weather_data", "{\"title\":\"早间天气\",\"desc\":\"小雨\",\"remindTime\":\"" + earlier + "\"}");
        new CustomPushReceiver().onReceive(app, ring);
        assertTrue(notifications().isEmpty());
    }

    /**
     * A small target saved from the page schedules its alarm; the alarm shows the notification
     * and its tap opens the target's page.
     */
    @Test
    public void smallTargetAlarmNotifiesAndOpensItsPage() {
        // a time later today (the alarm of a time already past is not set)
        AppTestEnv.notWithin(90000, "24:00");
        long at = Math.min(System.currentTimeMillis() + 2 * 60 * 1000L, TimeUtils.getTodayTimeMillis("23:59"));
        String time = new SimpleDateFormat("HH:mm").format(new Date(at));
        SmallTargetNotifyManager.getInstance().saveTargetInfo("{\"menu\":{\"a2\":[{\"id\":\"1\",\"title\":\"走3000步\","
                + "\"url\":\"https://localhost:18443/h5/daily_welfare.html\",\"des_id\":\"14\",\"week\":\"1234567\","
                + "\"act_type\":\"12\",\"time_dian\":\"" + time + "\",\"time_slot\":\"2\",\"open\":\"1\",\"open_style\":\"1\"}],"
                + "\"a3\":[],\"a4\":[]}}");
        SmallTargetNotifyManager.getInstance().scheduleNext(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(TimeUtils.getTodayTimeMillis(time), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("action_small_target_notify_show", fired.getAction());

        new CustomPushReceiver().onReceive(app, fired);
        Notification n = notifications().get(0);
        assertEquals("走3000步", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.target_des_3), n.extras.getString(Notification.EXTRA_TEXT));
        // shown once a day: the same alarm again adds nothing
        new CustomPushReceiver().onReceive(app, fired);
        assertEquals(1, notifications().size());

        tap(n.contentIntent);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:18443/h5/daily_welfare.html", page.getStringExtra("url"));
    }

    /**
     * Leaving the make-money tab offers the calendar reminder to a logged-in user, at most every 7
     * days; accepting writes the daily events to the device calendar and reports task 6.
     */
    @Test
    public void calendarReminderOfferedOnLeavingMakeMoneyWritesEvents() {
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        AppTestEnv.login();
        new PollingConfigParser().parse("{\"sign_calendar_config\":[{\"sign_num\":7,\"time\":\"20:00\",\"name\":\"签到提醒\",\"sign_text\":\"今天记得签到\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        AppTestEnv.waitForBalanceAnswer();
        leaveMakeMoneyTab(main);
        final Dialog offer = reminderOffer();
        assertNotNull(offer);

        offer.findViewById(R.id.tv_confirm).performClick();
        AppTestEnv.waitFor("reminder enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getBoolean2("key_calendar_reminder", false);
            }
        });
        assertEquals(1, calendar.tables.get("events").size());
        assertEquals("签到提醒", calendar.tables.get("events").get(0).getAsString("title"));
        assertEquals(1, calendar.tables.get("reminders").size());

        // within 7 days, and enabled: not offered again
        AppTestEnv.idleFor(600);
        leaveMakeMoneyTab(main);
        assertNull(reminderOffer());
    }

    /** Opens the make-money tab and leaves it for the walk tab, where the reminder is offered. */
    private static void leaveMakeMoneyTab(MainActivity main) {
        main.findViewById(R.id.rl_makemoney_tab).performClick();
        AppTestEnv.idleFor(600);
        ShadowDialog.reset();
        main.findViewById(R.id.rl_walk_tab).performClick();
        AppTestEnv.idleFor(300);
    }

    /** The calendar reminder's offer, if one shows (the make-money tab's sign-in reward may show too). */
    private static Dialog reminderOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignInReminderDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Once the reminder is on, the start-up rewrites the calendar events, once a day. */
    @Test
    public void calendarEventsAreRewrittenAtStartup() {
        final DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        SpUtils.putBooleanSync("key_calendar_reminder", true);
        final List<Integer> events = AppTestEnv.recordEvents();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTestEnv.waitFor("cloud config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (events) {
                    return events.contains(24);
                }
            }
        });
        // the services start 3.5 s after the splash
        AppTestEnv.idleFor(3600);
        AppTestEnv.waitFor("events rewritten", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TimeUtils.isToday(SpUtils.getLong2("key_calendar_reminder_reset_date", 0L));
            }
        });
        assertEquals(1, calendar.tables.get("events").size());
        String config = SpUtils.getString3("polling_sign_calendar_config", "");
        assertTrue(config.contains(calendar.tables.get("events").get(0).getAsString("description")));
    }

    /** The 7-day gate: a refused offer is not made again for 7 days. */
    @Test
    public void calendarOfferWaitsSevenDaysAfterAShow() {
        AppTestEnv.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        SpUtils.putLong2("key_calendar_reminder_dialog_show_date", System.currentTimeMillis() - 6 * 86400000L);
        AppTestEnv.waitForBalanceAnswer();
        leaveMakeMoneyTab(main);
        assertNull(reminderOffer());

        SpUtils.putLong2("key_calendar_reminder_dialog_show_date", System.currentTimeMillis() - 8 * 86400000L);
        AppTestEnv.idleFor(600);
        leaveMakeMoneyTab(main);
        assertNotNull(reminderOffer());
        assertFalse(SpUtils.getBoolean2("key_calendar_reminder", false));
    }

    private Intent nextStartedStepService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (StepcounterPushService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The system's part of a tap: the PendingIntent's intent goes to its receiver or activity. */
    private void tap(PendingIntent pendingIntent) {
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        if (shadowOf(pendingIntent).isBroadcastIntent()) {
            new CustomPushReceiver().onReceive(app, intent);
        } else {
            app.startActivity(intent);
        }
        AppTestEnv.idleFor(100);
    }

    @SuppressWarnings("unchecked")
    private static List<Tag> pushCoreTags() throws Exception {
        Field tags = STPushManager.class.getDeclaredField("tags");
        tags.setAccessible(true);
        return (List<Tag>) tags.get(STPushManager.getInstance());
    }
}

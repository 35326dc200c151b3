package com.pelraria.busniess.walk;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget, started as the launcher and the alarm clock would start it (Robolectric's
 * AppWidgetManager and AlarmManager shadows stand for them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WalkWidgetTest {

    private Application app;
    private ShadowAppWidgetManager launcher;
    private int widgetId;

    @Before
    public void setUp() {
        WalkTestEnv.setUp();
        AppTestEnv.login(0);
        app = RuntimeEnvironment.getApplication();
        // the cloud config of the app's start brings the desktop tools
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("desktop tools", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getString3("key_desktop_tools", "").contains("今日天气");
            }
        });
        launcher = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    private void placeWidget() {
        widgetId = launcher.createWidget(WalkAppWidgetProvider.class, R.layout.walk_widget_info);
        waitForTool("走路赚钱");
    }

    private String widgetText(int id) {
        View widget = launcher.getViewFor(widgetId);
        return widget == null ? null : ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void waitForTool(final String title) {
        AppTestEnv.waitFor("widget tool " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(widgetText(R.id.tv_action_name));
            }
        });
    }

    private void fireRefreshAlarm() {
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        final ShadowAlarmManager.ScheduledAlarm[] refresh = new ShadowAlarmManager.ScheduledAlarm[1];
        AppTestEnv.waitFor("the widget's refresh alarm", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                    if (intent != null && WalkAppWidgetProvider.ACTION_UPDATE_ALL.equals(intent.getAction())) {
                        refresh[0] = alarm;
                        return true;
                    }
                }
                return false;
            }
        });
        alarms.fireAlarm(refresh[0]);
    }

    private Intent startedActivity() {
        final Intent[] found = new Intent[1];
        AppTestEnv.waitFor("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(app).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void widgetShowsTheToolOfTheConfigAndItsAlarmShowsTheNext() {
        placeWidget();
        assertEquals("0", widgetText(R.id.tv_step_count));
        fireRefreshAlarm();
        waitForTool("今日天气");
        // past the last tool the rotation starts again
        fireRefreshAlarm();
        waitForTool("走路赚钱");
    }

    @Test
    public void widgetTapsOpenTheAppAndTheShownTool() {
        placeWidget();
        app.sendBroadcast(new Intent(app, WalkAppWidgetProvider.class).setAction(WalkAppWidgetProvider.ACTION_STEP_CLICK));
        assertEquals(WelcomeActivity.class.getName(), startedActivity().getComponent().getClassName());
        fireRefreshAlarm();
        waitForTool("今日天气");
        app.sendBroadcast(new Intent(app, WalkAppWidgetProvider.class).setAction(WalkAppWidgetProvider.ACTION_TOOL_CLICK));
        // "今日天气" has open_style 1: its page (tag 5), through the launcher while the app is closed
        Intent tool = startedActivity();
        assertEquals(WelcomeActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(5, tool.getIntExtra("intent_tag", 0));
        assertTrue(tool.getStringExtra("intent_url").endsWith("/h5/weather.html"));
    }

    @Test
    public void addingTheWidgetFromTheAppIsRecorded() {
        launcher.setRequestPinAppWidgetSupported(true);
        assertTrue(!AppWidgetHelper.isAddWidget());
        AppWidgetHelper.refreshWidgetDelayed(app, "2");
        assertEquals(CommonH5Activity.class.getName(), startedActivity().getComponent().getClassName());
        AppTestEnv.nextClick();
        AppTestEnv.waitFor("the pin callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppWidgetHelper.isAddWidget();
            }
        });
    }
}

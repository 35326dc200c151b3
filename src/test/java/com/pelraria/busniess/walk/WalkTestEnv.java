package com.pelraria.busniess.walk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.appwidget.WalkWidgetUpdater;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.manager.StepPollingTimer;
import com.pelraria.busniess.walk.manager.StepSensorHelper;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing for the walk tests: the stand-in server, the step sensor of the device, waiting
 * for the server's answers on the main looper, and the app's singletons cleared between tests.
 */
final class WalkTestEnv {

    private WalkTestEnv() {
    }

    /**
     * Starts the server and gives the device a step counter; the walk singletons that the
     * Application's start may have made before the sensor existed are made again.
     */
    static Sensor setUp() {
        StandInServer.start();
        reset(StepSensorHelper.class, StepManager.class, StepPollingTimer.class, BubbleManager.class,
                WeatherRepository.class, ConfigPoller.class);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    static SensorManager sensorManager() {
        return (SensorManager) AppGlobals.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The phone's step counter reports its running total since boot. */
    static void walk(Sensor sensor, int counterSinceBoot) {
        ShadowSensorManager shadow = shadowOf(sensorManager());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{counterSinceBoot}).setTimestamp(System.nanoTime()).build());
    }

    /** Logs in as the app does at startup (a visitor account from the server). */
    static void login() {
        AutoLoginHelper.autoLogin();
        waitFor("visitor login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonParams.isVip();
            }
        });
    }

    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pulls the walk tab down to refresh until the condition holds; the step request is throttled
     * to one a second, so a pull right after another request gets no answer.
     */
    static void pullUntil(Activity activity, Callable<Boolean> answered) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            for (int i = 0; i < 5; i++) {
                sleep(1100);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
                long end = System.currentTimeMillis() + 4000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    if (Boolean.TRUE.equals(answered.call())) {
                        return;
                    }
                    sleep(20);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no answer to the pull to refresh");
    }

    /** Lets the click throttle pass the next click. */
    static void nextClick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clears the app's singletons so the next test's Application starts them afresh. The widget's
     * update thread is let finish first: its icon download answers on the main looper, which only
     * a running test turns.
     */
    static void tearDown() {
        try {
            Field f = WalkWidgetUpdater.class.getDeclaredField("widgetExecutor");
            f.setAccessible(true);
            final Future<?> done = ((ExecutorService) f.get(null)).submit(new Runnable() {
                @Override
                public void run() {
                }
            });
            waitFor("the widget thread", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done.isDone();
                }
            });
            // the activities of this test are gone with it
            Field activities = ActivityStack.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(null)).clear();
            // FileProvider keeps the first test's folders as its roots
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        reset(AccountManager.class, AccountStorage.class, EventDispatcher.class, SpUtils.class,
                BalanceManager.class, ClickUtils.class, AutoLoginHelper.class, StepSensorHelper.class,
                StepManager.class, StepPollingTimer.class, BubbleManager.class, WeatherRepository.class,
                ConfigPoller.class, WalkAppWidgetProvider.class);
    }

    private static void reset(Class<?>... classes) {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class) {
                        f.setLong(null, 0L);
                    } else if (f.getType() == int.class) {
                        f.setInt(null, 0);
                    } else if (f.getType() == boolean.class) {
                        f.setBoolean(null, false);
                    } else if (!f.getType().isPrimitive()) {
                        f.set(null, null);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

package com.pelraria.busniess.walk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.appwidget.WalkWidgetUpdater;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.main.AppTestEnv;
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
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the walk tests add to AppTestEnv: the step sensor of the device, waits with the app's clock
 * standing still, the pull to refresh, and the walk singletons cleared between tests.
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
        AppTestEnv.clearStatics(StepSensorHelper.class, StepManager.class, StepPollingTimer.class, BubbleManager.class,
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

    /** Waits as AppTestEnv.waitFor does, with the app's clock standing still. */
    static void waitFor(String what, Callable<Boolean> condition) {
        AppTestEnv.waitFor(what, 0, condition);
    }

    /** Waits until the activity's TextView with that id shows the expected text. */
    static void waitForText(final Activity activity, final int id, final String expected) {
        waitFor("view shows " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(AppTestEnv.text(activity, id));
            }
        });
    }

    /** Waits until the day's steps came back from the server: from then on every reading counts. */
    static void waitForStepCounting() {
        waitFor("step counting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Object l : shadowOf(sensorManager()).getListeners()) {
                    if (!(l instanceof StepSensorHelper)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    static void waitForCoins(final int coins) {
        waitFor("balance " + coins, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BalanceManager.getInstance().getCoins() == coins;
            }
        });
    }

    /**
     * Pulls the walk tab down to refresh until the condition holds; the step request is throttled
     * to one a second, so a pull right after another request gets no answer.
     */
    static void pullUntil(Activity activity, Callable<Boolean> answered) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        try {
            for (int i = 0; i < 5; i++) {
                AppTestEnv.sleep(1100);
                AppTestEnv.pullToRefresh(layout);
                long end = System.currentTimeMillis() + 4000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    if (Boolean.TRUE.equals(answered.call())) {
                        return;
                    }
                    AppTestEnv.sleep(20);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no answer to the pull to refresh");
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppTestEnv.clearFileProviderRoots();
        AppTestEnv.clearStatics(AccountManager.class, AccountStorage.class, EventDispatcher.class, SpUtils.class,
                BalanceManager.class, ClickUtils.class, AutoLoginHelper.class, StepSensorHelper.class,
                StepManager.class, StepPollingTimer.class, BubbleManager.class, WeatherRepository.class,
                ConfigPoller.class, WalkAppWidgetProvider.class);
    }
}

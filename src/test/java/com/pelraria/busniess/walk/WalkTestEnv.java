package com.pelraria.busniess.walk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelraria.business.AppGlobals;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.manager.StepPollingTimer;
import com.pelraria.busniess.walk.manager.StepSensorHelper;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.walkmonkey.R;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the walk tests add to AppTestEnv: the step sensor of the device, waits with the app's clock
 * standing still, and the pull to refresh.
 */
final class WalkTestEnv {

    private WalkTestEnv() {
    }

    /**
     * Starts the server and gives the device a step counter; the walk singletons that the
     * Application's start may have made before the sensor existed are made again. The waits of
     * the walk tests keep the app's clock standing.
     */
    static Sensor setUp() {
        AppTestEnv.startServer();
        AppTestEnv.waitStepMillis = 0;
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

    /** Waits until the day's steps came back from the server: from then on every reading counts. */
    static void waitForStepCounting() {
        AppTestEnv.waitFor("step counting", new Callable<Boolean>() {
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
}

/*
 * Wraps the device step-counter sensor to take one reading at a time. startListening registers
 * this object, and the first SensorEvent becomes a StepSnapshot of the count and a time in seconds
 * since boot. Listening then stops and the snapshot goes to the StepCallback. The sensor is looked
 * up once in the private constructor, so isSensorAvailable, startListening and registerListener
 * all depend on that lookup.
 */
package com.pelraria.busniess.walk.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.pelraria.business.AppGlobals;
import com.pelraria.busniess.walk.bean.StepSnapshot;

public class StepSensorHelper implements SensorEventListener {

    private static volatile StepSensorHelper instance;
    private StepCallback callback;
    private SensorManager sensorManager;
    private Sensor stepSensor;

    public interface StepCallback {
        void onStepRecorded(StepSnapshot snapshot);
    }

    public static StepSensorHelper getInstance() {
        if (instance == null) {
            synchronized (StepSensorHelper.class) {
                if (instance == null) {
                    instance = new StepSensorHelper();
                }
            }
        }
        return instance;
    }

    private StepSensorHelper() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppGlobals.getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        // The step counter sensor type needs KITKAT or later; on older releases stepSensor stays
        // null and every method that needs it does nothing.
        if (stepSensor == null && sensorManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // The step counter reports a float cumulative count since boot, which is truncated to
            // an int.
            int currentStep = (int) event.values[0];
            recordStep(currentStep);
        }
    }

    // Listening stops after the first reading is received.
    private void recordStep(int step) {
        stopListening();
        StepSnapshot snapshot = new StepSnapshot();
        snapshot.steps = step;
        // Seconds since boot, including sleep; for example, 12345678 ms becomes 12345.
        snapshot.timestamp = SystemClock.elapsedRealtime() / 1000L;
        if (callback != null) {
            callback.onStepRecorded(snapshot);
        }
    }

    /** 停止监听传感器 */
    private void stopListening() {
        if (sensorManager != null && stepSensor != null) {
            sensorManager.unregisterListener(this, stepSensor);
        }
    }

    /**
     * Registers the given listener rather than this object, and stopListening does not remove it.
     */
    public void registerListener(SensorEventListener listener) {
        if (sensorManager != null && stepSensor != null) {
            sensorManager.registerListener(listener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setStepCallback(StepCallback callback) {
        this.callback = callback;
    }

    public boolean isSensorAvailable() {
        return stepSensor != null;
    }

    public boolean startListening() {
        // Unregistering first means repeated calls never leave this object registered twice.
        stopListening();
        if (sensorManager == null || stepSensor == null) {
            return false;
        }
        // Returns the SensorManager's registration result; false also covers a missing manager or
        // sensor.
        return sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}

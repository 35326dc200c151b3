/*
 * Runs StepManager.initDataCache on a repeating java.util.Timer whose period in minutes is set
 * through setIntervalMinutes. A positive value replaces the scheduled task, and zero or less only
 * cancels it. Nothing is scheduled when StepSensorHelper finds no step-counter sensor.
 */
package com.pelraria.busniess.walk.manager;

import java.util.Timer;
import java.util.TimerTask;

public class StepPollingTimer {
    private static volatile StepPollingTimer instance;
    private TimerTask task;
    private Timer timer;
    /**
     * Milliseconds in one minute, multiplied by intervalMinutes to get the delay and period.
     */
    private final int intervalMillis = 60 * 1000;
    private int intervalMinutes;

    public static StepPollingTimer getInstance() {
        if (instance == null) {
            synchronized (StepPollingTimer.class) {
                if (instance == null) {
                    instance = new StepPollingTimer();
                }
            }
        }
        return instance;
    }

    // Refreshes step data every intervalMinutes minutes.
    private void startTask() {
        if (!StepSensorHelper.getInstance().isSensorAvailable()) {
            return;
        }
        // One Timer is reused across restarts; only the TimerTask is replaced.
        if (timer == null) {
            timer = new Timer();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                StepManager.getInstance().initDataCache();
            }
        };
        // For example, 5 minutes gives 300000 ms, so the first run comes after five minutes and
        // then every five minutes.
        timer.schedule(task, intervalMinutes * intervalMillis, intervalMinutes * intervalMillis);
    }

    private void cancelTask() {
        if (task != null) {
            task.cancel();
        }
    }

    public void setIntervalMinutes(int interval) {
        // Passing the current value again does nothing, so the running schedule is not restarted.
        if (intervalMinutes != interval) {
            intervalMinutes = interval;
            if (interval > 0) {
                cancelTask();
                startTask();
            } else {
                cancelTask();
            }
        }
    }
}

/*
 * Starts the config poller singleton and exposes a ForegroundTracker listener whose foreground
 * event calls refreshIfDue, so a resume triggers a request only once a full interval has passed
 * since the last refresh.
 */
package com.pelraria.busniess.polling;

import android.app.Activity;

import com.pelraria.business.app.base.ForegroundTracker;

/**
 * 启动轮询，并在 App 回到前台时按需刷新
 */
public class PollingLifecycle {
    public static ForegroundTracker.AppStateListener callback = new ForegroundTracker.AppStateListener() {
        @Override
        public void onForeground(Activity activity) {
            refreshOnResume();
        }

        @Override
        public void onBackground(Activity activity) {
        }
    };

    public static void start() {
        ConfigPoller poller = ConfigPoller.getInstance();
        poller.start();
    }

    private static void refreshOnResume() {
        ConfigPoller poller = ConfigPoller.getInstance();
        poller.refreshIfDue();
    }
}

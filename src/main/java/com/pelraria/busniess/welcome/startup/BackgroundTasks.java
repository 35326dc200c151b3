/*
 * Starts the work that runs when the splash starts: a location request, the new-user check,
 * polling, system message refresh, a weather request and the widget dialog's daily counter. It
 * runs on every SplashGate.startSplash call, not once per process.
 */
package com.pelraria.busniess.welcome.startup;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.busniess.main.manager.HomeDialogManager;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.common.notify.WeatherNotifyManager;
import com.pelraria.common.view.widget.dialog.OpenWidgetDialog;

/**
 * 后台任务
 */
public class BackgroundTasks {

    public static void startBackgroundTasks() {
        // Only onLocationChanged2 acts, posting event 31; success and failure are ignored.
        LocationHelper.getInstance().locate(new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onLocationChanged2() {
                EventDispatcher.getInstance().postEvent(31);
            }
        });
        HomeDialogManager dialogManager = HomeDialogManager.getInstance();
        // The new-user check runs only when no visitor judgement is needed.
        if (!dialogManager.needsVisitorJudge()) {
            dialogManager.checkNewUserStatus();
        }
        PollingLifecycle.start();
        SystemMessageManager.getInstance().startRefresh();
        // Uses the application context that CommonBootstrap stores in AppGlobals.
        WeatherNotifyManager.getInstance().requestWeather(AppGlobals.getContext());
        OpenWidgetDialog.incrementDailyShowCount();
    }
}

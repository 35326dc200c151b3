/*
 * Starts four services in order: the Ijk player setup, an automatic login refresh, the share style
 * fetch and the calendar reminder sync. SplashGate calls it once, 3500 ms after the splash starts.
 */
package com.pelraria.busniess.welcome.startup;

import android.content.Context;

import com.pelraria.business.ijk.init.IjkInitializer;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.walk.share.ShareStyleLoader;
import com.pelraria.common.support.CalendarReminder;

/**
 * 服务启动
 */
public class ServiceStarter {

    public static void startServices(Context context) {
        IjkInitializer.init(context);
        AutoLoginHelper.refreshLogin(context);
        ShareStyleLoader.fetchStyles();
        CalendarReminder.syncReminderEvents(context);
    }

}

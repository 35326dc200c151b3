/*
 * Runs application-wide startup in one fixed sequence: common globals and settings, crash
 * reporting, the XmInitializer and SdkBootstrap setups, then broadcast receivers and foreground
 * listeners. Each step is a static call that is not wrapped in a try block here, so an exception
 * thrown by one step stops the steps after it.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.content.Context;
import android.shadow.branch.a_2;
import android.shadow.branch.splash.c;

import com.pelraria.busniess.b.init.XmInitializer;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.common.init.CommonBootstrap;
import com.pelraria.common.navigation.PageNavigator;
import com.pelraria.common.receiver.CustomAppInstalledReceiver;
import com.pelraria.common.receiver.NetChangeReceiver;
import com.pelraria.common.support.CrashInitializer;

/**
 * 应用程序初始化
 */
public class AppBootstrap {

    /**
     * CommonBootstrap runs first. It sets the AppGlobals application and context, plus the
     * first-open flag in ChannelHelper that SdkBootstrap reads in initShareInstall.
     */
    public static void initAll(Application application) {
        Context context = application.getApplicationContext();
        CommonBootstrap.init(application);
        CrashInitializer.initBugly(context);

        XmInitializer.init(application);

        SdkBootstrap.initSdks(application);

        a_2.a(application);

        initThirdParty(application);
    }

    private static void initThirdParty(Application application) {
        Context context = application.getApplicationContext();

        // Receivers are registered with the application context so they are not tied to any
        // activity.
        NetChangeReceiver.register(context);
        // The tracker is registered with the application before the four listeners are added to
        // it; each listener is a static field of its own class.
        ForegroundTracker.register(application);
        ForegroundTracker.addListener(AutoSwitchManager.lifecycleCallback);
        ForegroundTracker.addListener(c.a);
        ForegroundTracker.addListener(PollingLifecycle.callback);
        ForegroundTracker.addListener(PageNavigator.lifecycleCallbacks);
        CustomAppInstalledReceiver.register(application);
        android.shadow.branch.c.b.a(application);
    }
}

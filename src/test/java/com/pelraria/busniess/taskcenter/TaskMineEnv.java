package com.pelraria.busniess.taskcenter;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.manager.SignInfoManager;
import com.pelraria.busniess.taskcenter.manager.TaskCenterConfig;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.lib.common.utils.ClickUtils;

import server.StandInServer;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * What the task-center and mine tests add to AppTestEnv: the stand-in server started before the
 * (eagerly created) Application, and the app's singletons cleared after each test.
 */
public final class TaskMineEnv {

    private TaskMineEnv() {
    }

    public static void setUp() {
        StandInServer.start();
    }

    /** Clears the app's singletons so the next test's Application starts them afresh. */
    public static void tearDown() {
        // lets answers still on their way land in this test rather than in the next one
        for (int i = 0; i < 10; i++) {
            AppTestEnv.idleFor(50);
            AppTestEnv.sleep(30);
        }
        AppTestEnv.clearStatics(AccountManager.class, AccountStorage.class, EventDispatcher.class, SpUtils.class,
                BalanceManager.class, ClickUtils.class, AutoLoginHelper.class, SignInfoManager.class,
                SignCalendarManager.class, TaskCenterConfig.class, SystemMessageManager.class, BannerManager.class,
                ConfigPoller.class, ForegroundTracker.class);
        // the next Application registers the tracker and its listeners afresh
        try {
            Field listeners = ForegroundTracker.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Collection<?>) listeners.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        WalkAppWidgetProvider.widgetEnabled = false;
    }
}

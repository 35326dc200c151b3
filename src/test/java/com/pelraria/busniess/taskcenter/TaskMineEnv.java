package com.pelraria.busniess.taskcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.manager.SignInfoManager;
import com.pelraria.busniess.taskcenter.manager.TaskCenterConfig;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.lib.common.utils.ClickUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing for the task-center and mine tests: the stand-in server, waiting for its answers
 * on the main looper, and the app's singletons cleared between tests.
 */
public final class TaskMineEnv {

    static long WAIT_MS = 20000;

    private TaskMineEnv() {
    }

    public static void setUp() {
        StandInServer.start();
    }

    /** Logs in as the app does at startup (a visitor account from the server). */
    public static void visitorLogin() {
        AutoLoginHelper.autoLogin();
        waitFor("visitor login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonParams.isVip();
            }
        });
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        try {
            while (System.currentTimeMillis() < end) {
                // advances the main looper's clock a little too, so animations and scrolls finish
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** Lets the click debounce pass, then clicks. */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    public static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static void waitForText(final View root, final int id, final String expected) {
        waitFor("view shows " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    public static Dialog waitForDialog(final int viewId) {
        waitFor("a dialog with " + viewId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The next started activity of that class, from the activity or the application. */
    public static Intent started(final Activity from, final Class<?> type) {
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = next(from)) != null) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static Intent next(Activity from) {
        Intent i = from == null ? null : shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clears the app's singletons so the next test's Application starts them afresh. */
    public static void tearDown() {
        // lets answers still on their way land in this test rather than in the next one
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        reset(AccountManager.class, AccountStorage.class, EventDispatcher.class, SpUtils.class,
                BalanceManager.class, ClickUtils.class, AutoLoginHelper.class, SignInfoManager.class,
                SignCalendarManager.class, TaskCenterConfig.class, SystemMessageManager.class, BannerManager.class,
                ConfigPoller.class);
        WalkAppWidgetProvider.widgetEnabled = false;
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

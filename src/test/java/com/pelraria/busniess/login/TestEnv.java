package com.pelraria.busniess.login;

import android.os.Looper;
import android.content.Intent;
import android.webkit.WebView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.manager.WechatMiniProgramLauncher;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;
import com.pelraria.lib.common.utils.ClickUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing for the login and H5 tests: the stand-in server, waiting for its answers on the
 * main looper, the app's singletons cleared between tests, and the page's side of the JS bridge.
 */
public final class TestEnv {

    private TestEnv() {
    }

    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive there). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets the click debounce pass the next click. */
    public static void nextClick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The latest started activity of that class (later starts of other classes are skipped). */
    public static Intent started(Class<?> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    /** Clears the app's singletons so the next test's Application starts them afresh. */
    public static void resetSingletons() {
        Class<?>[] classes = {AccountManager.class, AccountStorage.class, EventDispatcher.class, SpUtils.class,
                BalanceManager.class, LoginStateChecker.class, LoginManager.class, LoginNavigator.class,
                PhoneLoginHelper.class, WechatAuthManager.class, WechatMiniProgramLauncher.class,
                H5AppDownloadManager.class, ClickUtils.class};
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
                    } else if (!f.getType().isPrimitive()) {
                        f.set(null, null);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The page's call: _SHBridge.postMessage(json); returns what the page receives at once. */
    public static String postMessage(WebView webView, String json) {
        try {
            Object bridge = shadowOf(webView).getJavascriptInterface("_SHBridge");
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            return (String) post.invoke(bridge, json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the visitor the app makes at start (AutoLoginHelper). */
    public static void visitorLogin() {
        AutoLoginHelper.autoLogin();
        final AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor("the visitor login", new Callable<Boolean>() {
            public Boolean call() {
                return accounts.isLoggedIn();
            }
        });
    }

    /** Records the event types the app posts. */
    public static List<Integer> recordEvents() {
        final List<Integer> types = new ArrayList<>();
        EventDispatcher.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof ActionParam) {
                    types.add(((ActionParam) arg).getType());
                }
            }
        });
        return types;
    }
}

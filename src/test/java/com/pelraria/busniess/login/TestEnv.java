package com.pelraria.busniess.login;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.manager.WechatMiniProgramLauncher;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the login and H5 tests add to AppTestEnv: the login and H5 singletons cleared before the
 * app starts, the activities started so far, and the page's side of the JS bridge.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /** Clears the login and H5 singletons an earlier test's app left, then starts the app. */
    public static Application start() {
        AppTestEnv.clearStatics(LoginStateChecker.class, LoginManager.class, LoginNavigator.class,
                PhoneLoginHelper.class, WechatAuthManager.class, WechatMiniProgramLauncher.class,
                H5AppDownloadManager.class);
        // another test run on this machine may hold the server's port for a while
        for (int i = 0; i < 300 && StandInServer.start() == null; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return AppTestEnv.start();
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
}

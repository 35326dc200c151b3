package com.pelraria.busniess.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.business.utils.UpdateStatus;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.appwidget.WalkWidgetUpdater;
import com.pelraria.busniess.banner.BannerConfigLoader;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.manager.WechatMiniProgramLauncher;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.manager.HomeDialogManager;
import com.pelraria.busniess.main.manager.MainDataManager;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.push.PushTokenUploader;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.manager.SignInfoManager;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.manager.StepPollingTimer;
import com.pelraria.busniess.walk.manager.StepSensorHelper;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.busniess.welcome.startup.SplashGate;
import com.pelraria.common.navigation.PageNavigator;
import com.pelraria.common.notify.PushAlarmManager;
import com.pelraria.common.notify.SmallTargetNotifyManager;
import com.pelraria.common.notify.StepNotificationHelper;
import com.pelraria.common.notify.WeatherNotifyManager;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test environment the part tests share: the stand-in server and its clock, the process-wide
 * state of the app cleared before the (lazily created) Application starts or after a test,
 * waiting for the server's answers on the main looper, clicks, texts, dialogs and started
 * activities, the phone login and the page's side of the JS bridge.
 */
public final class AppTestEnv {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS};

    private AppTestEnv() {
    }

    /**
     * Starts the server, clears what an earlier test's app left in static fields (the JVM and its
     * classes outlive each test's Application), then creates the Application, which runs
     * AppBootstrap.initAll.
     */
    public static Application start() {
        startServer();
        clearAppState();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * For the tests of the account and balance rules, whose Application is a plain one: it
     * becomes the app's context, and the account and balance singletons, which keep the previous
     * test's context, start afresh from what is on disk.
     */
    public static Application plainApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        clearStatics(AccountManager.class, AccountStorage.class, SpUtils.class, BalanceManager.class);
        return app;
    }

    /** Starts the stand-in server; another test run on this machine may hold its port for a while. */
    public static void startServer() {
        for (int i = 0; i < 300 && StandInServer.start() == null; i++) {
            sleep(1000);
        }
    }

    /**
     * After a test whose Application was created before it: lets answers still on their way land
     * in this test rather than in the next one, lets the widget's update thread finish (its icon
     * download answers on the main looper, which only a running test turns), then clears the
     * app's state so that the next test's Application starts it afresh.
     */
    public static void tearDown() {
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            sleep(30);
        }
        final Future<?> done = ((ExecutorService) get(WalkWidgetUpdater.class, "widgetExecutor")).submit(new Runnable() {
            @Override
            public void run() {
            }
        });
        waitFor("the widget thread", 0, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.isDone();
            }
        });
        clearAppState();
    }

    /** The user agreed to the privacy policy before, and granted the start-up permissions. */
    public static void agreedBefore(Application app) {
        SpUtils.putBooleanSync("key_show_bdd_privacy_policy", false);
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** A first start: no consent given yet, no permission granted. */
    public static void firstStart(Application app) {
        SpUtils.putBooleanSync("key_show_bdd_privacy_policy", true);
        shadowOf(app).denyPermissions(PERMISSIONS);
    }

    /** The user agrees in the privacy dialog; returns once the consent is stored. */
    public static void agree(Dialog policy) {
        policy.findViewById(R.id.rl_agree).performClick();
        // Robolectric keeps dialog windows GONE, so the image view never learns it is on screen
        // and Fresco would not start the check-box load that agreeing waits for
        policy.findViewById(R.id.sdv_check_box).onVisibilityAggregated(true);
        waitFor("agree handled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpUtils.getBoolean2("key_show_bdd_privacy_policy", true);
            }
        });
    }

    /**
     * The user grants what the activity asked for at its latest permission request: the answer
     * goes back through the framework, as from the system's permission screen.
     */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.IntentForResult ask;
        do {
            ask = shadowOf(activity).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction()));
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /** Logs in as the app does at start-up (a visitor account from the server). */
    public static void login() {
        login(20);
    }

    /** As {@link #login()}, the wait moving the app's clock on by stepMillis a turn (see waitFor). */
    public static void login(long stepMillis) {
        AutoLoginHelper.autoLogin();
        waitFor("visitor login", stepMillis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonParams.isVip();
            }
        });
    }

    /**
     * How far each turn of a wait moves the app's clock on; the walk tests keep it standing (0),
     * so that only the tasks already due run.
     */
    public static long waitStepMillis = 20;

    /** Runs the main looper until the condition holds (the server's answers arrive there). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, waitStepMillis, condition);
    }

    /**
     * As {@link #waitFor(String, Callable)}, moving the app's clock on by stepMillis at each turn
     * of the looper (0: the clock stands still and only the tasks already due run).
     */
    public static void waitFor(String what, long stepMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                // the app's clock moves on with the wait, so its delayed tasks run too
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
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

    /**
     * Waits until no balance request is on its way: the walk tab asks on its creation, and a
     * caller that asks meanwhile (the make-money tab's header) is dropped.
     */
    public static void waitForBalanceAnswer() {
        waitFor("the balance answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(Boolean) field(BalanceManager.getInstance(), "requesting");
            }
        });
    }

    /**
     * The app and the server read the wall clock for these times of day (HH:mm, "24:00" for
     * midnight): a test that must not straddle one of them waits until it has passed, when it is
     * that close.
     */
    public static void notWithin(long millis, String... times) {
        for (String time : times) {
            long until = TimeUtils.getTodayTimeMillis(time) - System.currentTimeMillis();
            if (until >= 0 && until < millis) {
                sleep(until + 1000);
            }
        }
    }

    /** Runs the main looper's tasks due within the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the click debounce pass the next click. */
    public static void nextClick() {
        idleFor(1000);
    }

    /** Lets the click debounce pass, then clicks. */
    public static void click(android.view.View view) {
        nextClick();
        view.performClick();
    }

    /** Waits on the test thread alone (the main looper stands still). */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the TextView with that id, or null when there is none. */
    public static String text(android.view.View root, int id) {
        android.view.View v = root.findViewById(id);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : null;
    }

    /** The text of the activity's TextView with that id, or null when there is none. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until the TextView with that id shows the expected text. */
    public static void waitForText(final android.view.View root, final int id, final String expected) {
        waitFor("view shows " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    /** Waits until the activity's TextView with that id shows the expected text. */
    public static void waitForText(Activity activity, int id, String expected) {
        waitForText(activity.getWindow().getDecorView(), id, expected);
    }

    /** Waits until the balance the app keeps is that many coins. */
    public static void waitForCoins(final int coins) {
        waitFor("balance " + coins, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BalanceManager.getInstance().getCoins() == coins;
            }
        });
    }

    /** Waits for a showing dialog that holds the view with that id, and returns it. */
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

    /** Waits for the next started activity of that class, from the activity (or null) or the application. */
    public static Intent started(final Activity from, final Class<?> type) {
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = nextStarted(from)) != null) {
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

    private static Intent nextStarted(Activity from) {
        Intent i = from == null ? null : shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the login screen as the app does, from the given place (login_from). */
    public static LoginActivity openLogin(int loginFrom) {
        Bundle extras = new Bundle();
        extras.putInt("login_from", loginFrom);
        Application app = RuntimeEnvironment.getApplication();
        LoginNavigator.getInstance(app).launchLogin(app, extras);
        return Robolectric.buildActivity(LoginActivity.class, started(null, LoginActivity.class)).setup().get();
    }

    /** Logs in with a new phone number through the login screen, opened from the mine tab; returns the phone. */
    public static String phoneLogin() {
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        phoneLogin(openLogin(9), phone, false);
        return phone;
    }

    /**
     * On the login screen: the phone panel, the phone, the SMS code from the server; returns when
     * the login answered. asked: the app asks first (a two-button dialog), answered with its right
     * button.
     */
    public static void phoneLogin(final LoginActivity login, String phone, boolean asked) {
        click(login.findViewById(R.id.rl_mobile));
        enterSmsCode(login, phone, asked);
        waitFor("the login answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Types the phone, asks the stand-in server for the SMS code and types the code it sent. */
    public static void enterSmsCode(Activity screen, final String phone, boolean asked) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
        final android.view.View smsButton = screen.findViewById(R.id.tv_get_smscode);
        click(smsButton);
        if (asked) {
            waitForDialog(com.pelraria.business.R.id.text_right).findViewById(com.pelraria.business.R.id.text_right).performClick();
        }
        // the button counts down once the code was sent
        waitFor("the SMS code is sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !smsButton.isEnabled() && StandInServer.smsCode(phone) != null;
            }
        });
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(StandInServer.smsCode(phone));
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

    /** Pulls the SwipeRefreshLayout down: its refresh listener runs as after the user's pull. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) get(SwipeRefreshLayout.class, "mListener", layout)).onRefresh();
    }

    /** Forgets the FileProvider roots, which it caches process-wide from the first test's folders. */
    public static void clearFileProviderRoots() {
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
    }

    /** The named field of the object, declared in its own class, whatever its access. */
    public static Object field(Object target, String name) {
        return get(target.getClass(), name, target);
    }

    /**
     * Sets the stand-in server's clock. The server runs in the class loader of the test that
     * started it first (another Robolectric sandbox when that test had another configuration), so
     * the clock is set on every copy of the class that holds the running server.
     */
    public static void setServerClock(Clock clock) {
        StandInServer.clock = clock;
        Set<ClassLoader> seen = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            ClassLoader loader = t.getContextClassLoader();
            if (loader == null || !seen.add(loader)) {
                continue;
            }
            try {
                Class<?> server = Class.forName("server.StandInServer", false, loader);
                Field running = server.getDeclaredField("running");
                running.setAccessible(true);
                if (running.get(null) != null) {
                    server.getField("clock").set(null, clock);
                }
            } catch (Exception ignored) {
                // this loader has no server
            }
        }
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return texts(toast.getView());
    }

    /** All texts shown in a view tree, joined by "|". */
    public static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    private static void collectTexts(android.view.View view, StringBuilder sb) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(sb.length() > 0 ? "|" : "").append(text);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }

    /** The first view of the given type in a view tree, or null. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view and returns the status the app passed to System.exit, or null when it did
     * not exit (the exit is caught so the test JVM goes on).
     */
    @SuppressWarnings("removal")
    public static Integer exitStatusOf(android.view.View view) {
        SecurityManager before = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            view.performClick();
        } catch (SecurityException e) {
            if (trap.status == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        return trap.status;
    }

    @SuppressWarnings("removal")
    private static class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** Records the event types the app posts from now on. */
    public static List<Integer> recordEvents() {
        final List<Integer> types = new ArrayList<>();
        EventDispatcher.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof ActionParam) {
                    synchronized (types) {
                        types.add(((ActionParam) arg).getType());
                    }
                }
            }
        });
        return types;
    }

    /** The app's singletons and caches, held in static fields of these classes. */
    private static final Class<?>[] APP_SINGLETONS = {EventDispatcher.class, ForegroundTracker.class, SpUtils.class,
            AccountManager.class, AccountStorage.class, BalanceManager.class, ClickUtils.class, AutoLoginHelper.class,
            LocationHelper.class, StepManager.class, StepSensorHelper.class, StepPollingTimer.class, BubbleManager.class,
            WeatherRepository.class, ConfigPoller.class, HomeDialogManager.class, MainDataManager.class,
            SystemMessageManager.class, PushTokenUploader.class, BannerConfigLoader.class, BannerManager.class,
            SignInfoManager.class, SignCalendarManager.class, StepNotificationHelper.class,
            SmallTargetNotifyManager.class, WeatherNotifyManager.class, PushAlarmManager.class,
            WalkAppWidgetProvider.class, LoginStateChecker.class, LoginManager.class, LoginNavigator.class,
            PhoneLoginHelper.class, WechatAuthManager.class, WechatMiniProgramLauncher.class,
            H5AppDownloadManager.class};

    /**
     * Clears what an earlier test's app left in static fields (the JVM and its classes outlive
     * each test's Application), so that the next Application starts it afresh.
     */
    private static void clearAppState() {
        try {
            ConfigPoller poller = (ConfigPoller) get(ConfigPoller.class, "instance");
            if (poller != null) {
                ((Timer) get(ConfigPoller.class.getSuperclass(), "timer", poller)).cancel();
            }
        } catch (Exception ignored) {
        }
        clearStatics(APP_SINGLETONS);
        ((Collection<?>) get(ActivityStack.class, "activities")).clear();
        ((Collection<?>) get(ForegroundTracker.class, "listeners")).clear();
        clearFileProviderRoots();
        setStatic(AutoSwitchManager.class, "lastBackgroundTime", 0L);
        setStatic(SplashGate.class, "splashShown", false);
        setStatic(ConfigPoller.class, "lastResponse", "");
        setStatic(com.pelraria.common.service.StepcounterPushService.class, "lastStepCount", -1);
        setStatic(com.pelraria.common.service.StepcounterPushService.class, "mPollingHandler", null);
        PageNavigator.currentUrl = "null";
        MainActivity.merId = "";
        UpdateStatus.forceUpdateShown = false;
        UpdateStatus.updateDialogShown = false;
        UpdateStatus.noticeShown = false;
        UpdateStatus.pendingUpdate = false;
        UpdateStatus.blocked = false;
    }

    /**
     * Sets every static field of the classes that is not final back to its default (null, 0,
     * false), so the next test's Application starts them afresh.
     */
    public static void clearStatics(Class<?>... classes) {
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

    private static Object get(Class<?> c, String name) {
        return get(c, name, null);
    }

    private static Object get(Class<?> c, String name, Object target) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(c.getName() + "." + name, e);
        }
    }

    /** Sets the named static field of the class, whatever its access. */
    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(c.getName() + "." + name, e);
        }
    }
}

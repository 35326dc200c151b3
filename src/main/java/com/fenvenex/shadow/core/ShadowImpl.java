/*
 * Implements HostApi by keeping the objects the host supplies and sending most calls to static
 * utility classes and manager singletons. create builds the instance, filling in DefaultConfig and
 * DefaultImageLoader when the host passes null. It also sets up a NetworkClient, a stats collector
 * and a main-thread Handler, then records the instance statically. init then starts the client
 * info, plugin, cache and device managers, in that order. Version, channel, brand, model and OS
 * version are read back from the ClientInfoManager that init starts.
 */
package com.fenvenex.shadow.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mooc.network.core.NetworkClient;
import com.mooc.network.request.NetworkRequest;
import com.fenvenex.shadow.base.AppInfo;
import com.fenvenex.shadow.base.CacheListener;
import com.fenvenex.shadow.base.Callbacks;
import com.fenvenex.shadow.base.Config;
import com.fenvenex.shadow.base.HostApi;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.Logger;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.StatsListener;
import com.fenvenex.shadow.util.ContextUtils;
import com.fenvenex.shadow.util.IoUtils;
import com.fenvenex.shadow.util.NetworkUtils;
import com.fenvenex.shadow.util.PrefUtils;
import com.fenvenex.shadow.util.RandomUtils;
import com.fenvenex.shadow.util.StringUtils;

import java.io.Closeable;
import java.util.Map;

/**
 * The only methods added beyond HostApi are getLogger, init and the static create and getInstance.
 */
public class ShadowImpl implements HostApi {

    /**
     * Returned by getContext, and also the context given to DefaultConfig, NetworkClient.create
     * and CacheManager.init.
     */
    private Application application;
    private Config config;
    private boolean debug;
    private Callbacks callbacks;
    private ImageLoader imageLoader;
    private Logger logger;
    private NetworkClient network;
    private AppInfo appInfo;
    private Handler mainHandler;

    /**
     * Receives the listener passed to setListener.
     */
    private com.fenvenex.shadow.stats.StatsCollector statsCollector;

    /**
     * Replaced by each create call and null before the first one.
     */
    private static ShadowImpl instance;

    public static ShadowImpl getInstance() {
        return instance;
    }

    /**
     * Has no repeat guard, unlike HostApiProxy.init. Each call builds a new instance and a new
     * NetworkClient, then replaces the static reference.
     */
    public static ShadowImpl create(Application application, Config config, AppInfo info, Logger log, boolean debug, ImageLoader imgLoader, NetworkConfig networkConfig) {
        instance = new ShadowImpl(application, config, info, log, debug, imgLoader, networkConfig);
        return instance;
    }

    private ShadowImpl(Application application, Config config, AppInfo info, Logger log, boolean debug, ImageLoader imgLoader, NetworkConfig networkConfig) {
        this.application = application;
        // init config
        if (config == null) {
            // Built from this.application, which is why application is assigned first.
            config = new DefaultConfig(this.application);
        }
        this.config = config;
        this.appInfo = info;
        // init logger
        this.logger = log;

        this.debug = debug;
        // Always a DefaultCallbacks, because the host has no parameter to supply its own.
        this.callbacks = new DefaultCallbacks();
        // Created before the image-loader fallback because DefaultImageLoader needs this client.
        // When the default loader is used, it shares the client with addRequest.
        this.network = NetworkClient.create(this.application, networkConfig);
        if (imgLoader == null) {
            imgLoader = new DefaultImageLoader(this.network);
        }
        this.imageLoader = imgLoader;

        this.statsCollector = new com.fenvenex.shadow.tracking.DefaultStatsCollector();
        // Bound to the main looper whatever thread calls create, so work posted to getMainHandler
        // runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must follow create, because create supplies the application that CacheManager.init receives.
     * Calling it twice starts each manager again.
     */
    public void init() {
        com.fenvenex.shadow.manager.ClientInfoManager.getInstance().start();
        com.fenvenex.shadow.manager.PluginManager.getInstance().start();
        com.fenvenex.shadow.cache.CacheManager.init(application);
        com.fenvenex.shadow.manager.DeviceManager.getInstance().start();
    }

    @Override
    public Context getContext() {
        return this.application;
    }

    /**
     * Not part of HostApi, so it can only be reached through ShadowImpl.getInstance(), not through
     * HostApiProxy.
     */
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public Callbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void launch(Context context, final String packageName) {
        com.fenvenex.shadow.util.LaunchUtils.launchApp(context, packageName);
    }

    @Override
    public void openUrl(final Context context, final String url) {
        com.fenvenex.shadow.util.LaunchUtils.openUrl(context, url);
    }

    @Override
    public Map<String, String> getHeaders() {
        return com.fenvenex.shadow.util.ParamUtils.getHeaders();
    }

    @Override
    public boolean isForeground(final Activity activity) {
        return com.fenvenex.shadow.util.UiUtils.isForeground(activity);
    }

    @Override
    public int dipToPx(final Context context, final float dip) {
        return com.fenvenex.shadow.util.UiUtils.dipToPx(context, dip);
    }

    @Override
    public int toPixels(final Context context, final int dpi) {
        return com.fenvenex.shadow.util.ResourceUtils.toPixels(context, dpi);
    }

    @Override
    public int getIntValue(Context context, String key) {
        return com.fenvenex.shadow.util.ResourceUtils.getIntValue(context, key);
    }

    @Override
    public boolean hasPermission(final Context context, final String permission) {
        return com.fenvenex.shadow.util.PermissionUtils.hasPermission(context, permission);
    }

    @Override
    public String getMetaData(final Context context, final String key) {
        return com.fenvenex.shadow.util.AppUtils.getMetaData(context, key);
    }

    @Override
    public boolean isExpired(final long expired) {
        return com.fenvenex.shadow.util.AppUtils.isExpired(expired);
    }

    @Override
    public void trackEvent(final String event) {
        com.fenvenex.shadow.util.AppUtils.trackEvent(event);
    }

    @Override
    public void closeQuietly(final Closeable obj) {
        IoUtils.closeQuietly(obj);
    }

    @Override
    public boolean isNetworkAvailable(final Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public String getString(final Context context, final String key, final String defaultVal) {
        return PrefUtils.getString(context, key, defaultVal);
    }

    @Override
    public void putString(final Context context, final String key, final String val) {
        PrefUtils.putString(context, key, val);
    }

    @Override
    public long getLong(final Context context, final String key, final long defaultVal) {
        return PrefUtils.getLong(context, key, defaultVal);
    }

    @Override
    public void putLong(final Context context, final String key, final long val) {
        PrefUtils.putLong(context, key, val);
    }

    @Override
    public void putInt(final Context context, final String key, final int val) {
        // Ints go through ContextUtils, while strings and longs go through PrefUtils.
        ContextUtils.putInt(context, key, val);
    }

    @Override
    public void setIntPair(final Context context, final int key, final int val) {
        ContextUtils.setIntPair(context, key, val);
    }

    @Override
    public boolean getBoolean(final String s) {
        return StringUtils.getBoolean(s);
    }

    @Override
    public double getDouble(final String s, float defaultVal) {
        return StringUtils.getDouble(s, defaultVal);
    }

    @Override
    public int getInteger(final String s) {
        return StringUtils.getInteger(s);
    }

    @Override
    public String readString(final String s) {
        return StringUtils.readString(s);
    }

    @Override
    public boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    @Override
    public String encode(final String s) {
        return StringUtils.encode(s);
    }

    @Override
    public String floatToString(float value) {
        return StringUtils.floatToString(value);
    }

    @Override
    public String intToString(final int i) {
        return StringUtils.intToString(i);
    }

    @Override
    public String booleanToString(boolean b) {
        return StringUtils.booleanToString(b);
    }

    @Override
    public String longToString(long val) {
        return StringUtils.longToString(val);
    }

    @Override
    public void setListener(StatsListener listener) { statsCollector.setListener(listener); }

    @Override
    public boolean isSimulator() {
        return false;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public boolean isCacheEnabled() {
        // Reads the state of the CacheManager that init set up, and register adds listeners to
        // that same manager.
        return com.fenvenex.shadow.cache.CacheManager.isEnabled();
    }

    @Override
    public void register(CacheListener cacheListener) {
        com.fenvenex.shadow.cache.CacheManager.register(cacheListener);
    }

    @Override
    public String getDeviceCode() {
        return "rOSwHu";
    }

    @Override
    public String getDeviceKey() {
        return "RQXGIr";
    }

    @Override
    public int calc(final int f, final int s, final int t) {
        // All three values are passed unchanged to RandomUtils.calc.
        return RandomUtils.calc(f, s, t);
    }

    // current time in milliseconds followed by six random digits
    @Override
    public String createRequestId() {
        // Example: with a time of 1234 ms and a random value of 42, %06d left-pads the value to
        // 000042, giving "1234000042". A random value of 1000000 or more would make the suffix
        // longer than six digits.
        return String.format("%d%06d", System.currentTimeMillis(), RandomUtils.randomInt(1000000));
    }

    @Override
    public String getAppVersion() {
        // The value comes from the ClientInfoManager that init starts. The four getters below read
        // from the same manager.
        return com.fenvenex.shadow.manager.ClientInfoManager.getInstance().getAppVersion();
    }

    @Override
    public String getChannel() {
        return com.fenvenex.shadow.manager.ClientInfoManager.getInstance().getChannel();
    }

    @Override
    public String getBrand() {
        return com.fenvenex.shadow.manager.ClientInfoManager.getInstance().getBrand();
    }

    @Override
    public String getModel() {
        return com.fenvenex.shadow.manager.ClientInfoManager.getInstance().getModel();
    }

    @Override
    public String getOsVersion() {
        return com.fenvenex.shadow.manager.ClientInfoManager.getInstance().getOsVersion();
    }

    @Override
    public void addRequest(NetworkRequest request) {
        // Queues the request on the client built in the constructor.
        network.add(request);
    }

    @Override
    public int randomInt(int array) {
        // The bound is passed to RandomUtils unchanged.
        return RandomUtils.randomInt(array);
    }
}

/*
 * Holds the process-wide HostApi and forwards each call to a wrapped delegate. init does its work
 * only once. It builds a ShadowImpl from the host's application, config and loaders, wraps it in a
 * proxy, and publishes that proxy as the shared instance. Only after that does it call
 * impl.init(), so anything started there already finds the instance through getInstance(). Until
 * init has run, getInstance() returns null. Every override forwards to the delegate except
 * setIntPair, which calls ContextUtils directly.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.mooc.network.request.NetworkRequest;
import com.fenvenex.shadow.core.ShadowImpl;
import com.fenvenex.shadow.util.ContextUtils;

import java.io.Closeable;
import java.util.Map;

public class HostApiProxy implements HostApi {

    /**
     * Set only inside init and returned by getInstance. Callers such as DebugLog use it without a
     * null check.
     */
    private static HostApi sInstance;
    /**
     * The object that every forwarded call reaches. It is fixed at construction.
     */
    private HostApi delegate;
    /**
     * Set before any work is done, so a second init call returns at once and its arguments are
     * ignored, even if they differ from the first call's.
     */
    private static boolean initialized;

    /**
     * Wraps any HostApi but does not publish it. Only init sets the shared instance.
     */
    public HostApiProxy(HostApi api) {
        delegate = api;
    }

    /**
     * A null config or imgLoader is allowed, because the ShadowImpl constructor replaces each with
     * a default. The log and network arguments are passed through as given.
     */
    public static void init(Application app, Config config, AppInfo info, Logger log, boolean debug, ImageLoader imgLoader, NetworkConfig network) {
        if (initialized) {
            return;
        }
        initialized = true;
        // ShadowImpl.create also stores the new object in ShadowImpl's own static instance, so
        // both getInstance methods reach the same implementation.
        ShadowImpl impl = ShadowImpl.create(app, config, info, log, debug, imgLoader, network);
        sInstance = new HostApiProxy(impl);
        // Runs after sInstance is assigned, so the managers that ShadowImpl.init starts can
        // already call getInstance() without getting null.
        impl.init();
    }

    /**
     * Returns null before init. After init it returns the proxy rather than the ShadowImpl itself.
     */
    public static HostApi getInstance() {
        return sInstance;
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public boolean isDebug() {
        return delegate.isDebug();
    }

    @Override
    public Config getConfig() {
        return delegate.getConfig();
    }

    @Override
    public AppInfo getAppInfo() {
        return delegate.getAppInfo();
    }

    @Override
    public Callbacks getCallbacks() {
        return delegate.getCallbacks();
    }

    @Override
    public ImageLoader getImageLoader() {
        return delegate.getImageLoader();
    }

    @Override
    public void launch(Context context, String s) {
        delegate.launch(context, s);
    }

    @Override
    public void openUrl(Context context, String s) {
        delegate.openUrl(context, s);
    }

    @Override
    public Map<String, String> getHeaders() {
        return delegate.getHeaders();
    }

    @Override
    public boolean isForeground(Activity activity) {
        return delegate.isForeground(activity);
    }

    @Override
    public int dipToPx(Context context, float dip) {
        return delegate.dipToPx(context, dip);
    }

    @Override
    public int toPixels(Context context, int dpi) {
        return delegate.toPixels(context, dpi);
    }

    @Override
    public int getIntValue(Context context, String key) {
        return delegate.getIntValue(context, key);
    }

    @Override
    public boolean hasPermission(Context context, String s) {
        return delegate.hasPermission(context, s);
    }

    @Override
    public String getMetaData(Context context, String key) {
        return delegate.getMetaData(context, key);
    }

    @Override
    public boolean isExpired(long expiredTime) {
        return delegate.isExpired(expiredTime);
    }

    @Override
    public void trackEvent(String s) {
        delegate.trackEvent(s);
    }

    @Override
    public void closeQuietly(Closeable c) {
        delegate.closeQuietly(c);
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return delegate.isNetworkAvailable(context);
    }

    @Override
    public String getString(Context context, String key, String defaultVal) {
        return delegate.getString(context, key, defaultVal);
    }

    @Override
    public void putString(Context context, String key, String val) {
        delegate.putString(context, key, val);
    }

    @Override
    public long getLong(Context context, String key, long defaultVal) {
        return delegate.getLong(context, key, defaultVal);
    }

    @Override
    public void putLong(Context context, String key, long val) {
        delegate.putLong(context, key, val);
    }

    @Override
    public void putInt(Context context, String key, int val) {
        delegate.putInt(context, key, val);
    }

    @Override
    public void setIntPair(Context context, int key, int v) {
        // Bypasses the delegate and calls ContextUtils directly. For a ShadowImpl delegate the
        // effect is the same, because ShadowImpl makes this identical call, but a different
        // delegate given to the constructor never sees this method.
        ContextUtils.setIntPair(context, key, v);
    }

    @Override
    public boolean getBoolean(String s) {
        return delegate.getBoolean(s);
    }

    /**
     * The float default widens to double only inside the delegate's implementation.
     */
    @Override
    public double getDouble(String s, float defaultVal) {
        return delegate.getDouble(s, defaultVal);
    }

    @Override
    public int getInteger(String s) {
        return delegate.getInteger(s);
    }

    @Override
    public String readString(String s) {
        return delegate.readString(s);
    }

    /**
     * DebugLog relies on this method to decide whether the cached device id still needs a lookup.
     */
    @Override
    public boolean isEmpty(String s) {
        return delegate.isEmpty(s);
    }

    @Override
    public String encode(String s) {
        return delegate.encode(s);
    }

    @Override
    public String floatToString(float f) {
        return delegate.floatToString(f);
    }

    @Override
    public String booleanToString(boolean b) {
        return delegate.booleanToString(b);
    }

    @Override
    public String intToString(int i) {
        return delegate.intToString(i);
    }

    @Override
    public String longToString(long val) {
        return delegate.longToString(val);
    }

    @Override
    public void setListener(StatsListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public boolean isSimulator() {
        return delegate.isSimulator();
    }

    @Override
    public Handler getMainHandler() {
        return delegate.getMainHandler();
    }

    @Override
    public boolean isCacheEnabled() {
        return delegate.isCacheEnabled();
    }

    @Override
    public void register(CacheListener cacheListener) {
        delegate.register(cacheListener);
    }

    @Override
    public String getDeviceCode() {
        return delegate.getDeviceCode();
    }

    @Override
    public String getDeviceKey() {
        return delegate.getDeviceKey();
    }

    @Override
    public int calc(final int f, final int s, final int t) {
        return delegate.calc(f, s, t);
    }

    @Override
    public String createRequestId() {
        return delegate.createRequestId();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getModel() {
        return delegate.getModel();
    }

    @Override
    public String getOsVersion() {
        return delegate.getOsVersion();
    }

    @Override
    public String getBrand() {
        return delegate.getBrand();
    }

    @Override
    public void addRequest(NetworkRequest request) {
        delegate.addRequest(request);
    }

    /**
     * Passes the bound through unchanged.
     */
    @Override
    public int randomInt(int array) {
        return delegate.randomInt(array);
    }
}

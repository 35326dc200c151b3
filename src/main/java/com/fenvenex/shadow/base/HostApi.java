/*
 * Declares the host services that the SDK code calls through: context and config access, launching
 * apps and URLs, preference reads and writes, string conversions, device and client details,
 * caching, stats listeners and queuing network requests. HostApiProxy forwards each call to an
 * implementation of this interface, and the implementation that its init installs is ShadowImpl.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mooc.network.request.NetworkRequest;

import java.io.Closeable;
import java.util.Map;

public interface HostApi {

    Context getContext();

    boolean isDebug();

    Config getConfig();

    AppInfo getAppInfo();

    Callbacks getCallbacks();

    ImageLoader getImageLoader();

    void launch(Context context, String s);

    void openUrl(Context context, String s);

    Map<String, String> getHeaders();

    boolean isForeground(Activity activity);

    int dipToPx(Context context, float dip);

    int toPixels(Context context, int dpi);

    int getIntValue(Context context, String key);

    boolean hasPermission(Context context, String s);

    String getMetaData(Context context, String key);

    boolean isExpired(long expiredTime);

    void trackEvent(String s);

    boolean isNetworkAvailable(Context context);

    void closeQuietly(Closeable c);

    String getString(Context context, String key, String defaultVal);

    void putString(Context context, String key, String val);

    long getLong(Context context, String key, long defaultVal);

    void putLong(Context context, String key, long val);

    void putInt(Context context, String key, int val);

    /**
     * Unlike the put methods above, this one takes an int key.
     */
    void setIntPair(Context context, int key, int v);

    boolean getBoolean(String s);

    /**
     * The default is passed as a float but the result is a double.
     */
    double getDouble(String s, float defaultVal);

    int getInteger(String s);

    String readString(String s);

    boolean isEmpty(String s);

    String encode(String s);

    String floatToString(float f);

    String intToString(int i);

    String booleanToString(boolean b);

    String longToString(long val);

    void setListener(StatsListener listener);

    boolean isSimulator();

    Handler getMainHandler();

    boolean isCacheEnabled();

    void register(CacheListener cacheListener);

    String getDeviceCode();

    String getDeviceKey();

    /**
     * ShadowImpl passes all three arguments unchanged to RandomUtils.calc.
     */
    int calc(int f, int s, int t);

    /**
     * ShadowImpl builds this id from the current time in milliseconds followed by a zero-padded
     * random suffix.
     */
    String createRequestId();

    String getAppVersion();

    String getChannel();

    String getModel();

    String getOsVersion();

    String getBrand();

    void addRequest(NetworkRequest request);

    /**
     * The argument is a bound that ShadowImpl passes unchanged to RandomUtils.randomInt.
     */
    int randomInt(int array);
}

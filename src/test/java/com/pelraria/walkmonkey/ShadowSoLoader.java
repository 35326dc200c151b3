package com.pelraria.walkmonkey;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's native-library loader under Robolectric: the JVM has no APK library
 * folder (ApplicationInfo.nativeLibraryDir is null), so Fresco's SoLoader.init, which the
 * Application's start runs, has nothing to set up. Every test
 * uses it through robolectric.properties.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}

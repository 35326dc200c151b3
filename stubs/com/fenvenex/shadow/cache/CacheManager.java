package com.fenvenex.shadow.cache;

import android.app.Application;

import com.fenvenex.shadow.base.CacheListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's cache manager: enabled once init has run; keeps the registered
 * listeners (no cache events without an ad platform).
 */
public class CacheManager {

    private static Application application;
    private static final List<CacheListener> LISTENERS = new ArrayList<>();

    public static void init(Application app) {
        application = app;
    }

    public static boolean isEnabled() {
        return application != null;
    }

    public static void register(CacheListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }
}

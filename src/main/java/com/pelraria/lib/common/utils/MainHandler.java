package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/** The one Handler on the main thread. */
public class MainHandler {
    private static volatile Handler handler;

    public static Handler getInstance() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getInstance().post(runnable);
    }
}

/*
 * Keeps process-wide static references to a Context and an Application, plus a ready flag. Other
 * code sets them through the setters and reads them back through getContext and isReady. Each
 * value stays null or false until something sets it.
 */
package com.pelraria.business;

import android.app.Application;
import android.content.Context;

/**
 * Description: Application Context 获取
 */
public class AppGlobals {
    private static Context context;
    private static Application application;
    private static boolean ready = false;

    public static Context getContext() {
        return context;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setContext(Context cx) {
        context = cx;
    }

    public static void setReady(boolean r) {
        ready = r;
    }

    public static boolean isReady() {
        return ready;
    }
}

package com.xm.xmcommon;

import android.app.Application;

/**
 * Stand-in for the common SDK's manager: init(app, config) keeps the application and
 * configuration that CommonInfo reads; init() is the full start after the privacy consent and
 * marks the SDK started.
 */
public class XmCommonManager {

    private static final XmCommonManager INSTANCE = new XmCommonManager();

    private Application application;
    private XmCommonConfig config;
    private boolean started;

    public static XmCommonManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, XmCommonConfig config) {
        this.application = application;
        this.config = config != null ? config : new XmCommonConfig.Builder().build();
    }

    public synchronized void init() {
        started = true;
    }

    Application getApplication() {
        return application;
    }

    XmCommonConfig getConfig() {
        return config != null ? config : new XmCommonConfig.Builder().build();
    }

    boolean isStarted() {
        return started;
    }
}

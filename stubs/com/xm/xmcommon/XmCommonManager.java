package com.xm.xmcommon;

import android.app.Application;

/**
 * Stand-in for the common SDK's manager: init(app, config) keeps the application and
 * configuration that CommonInfo reads; init() is the full start after the privacy consent and
 * has nothing more to do here.
 */
public class XmCommonManager {

    private static final XmCommonManager INSTANCE = new XmCommonManager();

    private Application application;
    private XmCommonConfig config;

    public static XmCommonManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, XmCommonConfig config) {
        this.application = application;
        this.config = config != null ? config : new XmCommonConfig.Builder().build();
    }

    public synchronized void init() {
    }

    Application getApplication() {
        return application;
    }

    XmCommonConfig getConfig() {
        return config != null ? config : new XmCommonConfig.Builder().build();
    }
}

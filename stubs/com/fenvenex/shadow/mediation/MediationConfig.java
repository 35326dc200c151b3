package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.AppInfo;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.Logger;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.mediation.api.AdapterConfig;

/**
 * Stand-in for the ad SDK's start-up settings handed to MediationProvider: a plain holder of
 * what the host hands the SDK.
 */
public class MediationConfig {

    private Application application;
    private UrlProvider urlProvider;
    private AppInfo appInfo;
    private Logger logger;
    private boolean debug;
    private ImageLoader imageLoader;
    private NetworkConfig networkConfig;
    private AdapterConfig adapterConfig;

    public Application getApplication() {
        return application;
    }

    public UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isDebug() {
        return debug;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }
}

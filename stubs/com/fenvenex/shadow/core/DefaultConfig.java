package com.fenvenex.shadow.core;

import android.app.Application;

import com.fenvenex.shadow.base.Config;

/**
 * Stand-in for the ad SDK's default configuration, used when the host passes none.
 */
public class DefaultConfig implements Config {

    private final Application application;

    public DefaultConfig(Application application) {
        this.application = application;
    }
}

package com.fenvenex.shadow.manager;

/**
 * Stand-in for the ad SDK's plugin manager; there are no platform plugins to start.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}

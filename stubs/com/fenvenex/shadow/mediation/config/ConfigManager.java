package com.fenvenex.shadow.mediation.config;

/**
 * Stand-in for the ad SDK's config manager. The source configs come from the ad config server,
 * which cannot be reached; loadCache and refresh leave SourceConfigs empty.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadCache() {
    }

    public void refresh() {
    }
}

package com.fenvenex.shadow.mediation.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's store of source configs by placement id; a placement with no config
 * gets an invalid one with no platforms.
 */
public class SourceConfigs {

    private static final Map<String, SourceConfig> CONFIGS = new HashMap<>();

    public static synchronized SourceConfig get(String placementId, int adType, Object fallback) {
        SourceConfig config = CONFIGS.get(placementId);
        return config != null ? config : new SourceConfig();
    }
}

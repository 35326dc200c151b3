package com.fenvenex.shadow.mediation.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's source config: the platforms to try for a placement; valid only with
 * at least one platform.
 */
public class SourceConfig {

    private final List<PlatformConfig> platforms = new ArrayList<>();

    public boolean isValid() {
        return !platforms.isEmpty();
    }

    public List<PlatformConfig> getPlatforms() {
        return platforms;
    }
}

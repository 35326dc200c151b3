package com.fenvenex.shadow.mediation.config;

/**
 * Stand-in for the ad SDK's default config provider: reads SourceConfigs.
 */
public class DefaultConfigProvider implements ConfigProvider {

    @Override
    public SourceConfig get(String placementId, int adType) {
        return SourceConfigs.get(placementId, adType, null);
    }
}

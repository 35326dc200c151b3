package com.fenvenex.shadow.mediation.config;

/**
 * Stand-in for the ad SDK's source config provider contract.
 */
public interface ConfigProvider {

    SourceConfig get(String placementId, int adType);
}

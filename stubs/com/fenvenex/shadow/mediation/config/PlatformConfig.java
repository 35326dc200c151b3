package com.fenvenex.shadow.mediation.config;

/**
 * Stand-in for the ad SDK's per-platform config entry.
 */
public class PlatformConfig {

    public int platformId;
    public String platformName;
    public int priority;
    public int weight;
    public int renderType;
    public String appId;
    public String positionId;
}

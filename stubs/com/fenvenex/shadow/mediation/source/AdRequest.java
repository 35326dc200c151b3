package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's per-platform request record.
 */
public class AdRequest {

    public String batchId;
    public String platformName;
    public int priority;
    public int weight;
    public int renderType;
    public int adType;
    public long requestTime;
    public int sequence;
    public String placementId;
    public int platformId;
    public String appId;
    public String positionId;
}

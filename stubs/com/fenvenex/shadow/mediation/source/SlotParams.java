package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's slot parameters.
 */
public class SlotParams {

    private int adType;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}

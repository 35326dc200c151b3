package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's reward result passed to api.RewardVideoListener.onComplete.
 */
public class RewardResult extends RewardVideoResult {

    public RewardResult(boolean rewarded) {
        super(rewarded);
    }
}

package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's reward-video result under its plain name; the same thing as i.
 */
public class RewardVideoResult extends i {

    public RewardVideoResult(boolean rewarded) {
        super(rewarded);
    }

    public boolean isRewarded() {
        return a();
    }
}

package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's reward-video result (obfuscated name): a() tells whether the reward
 * was earned.
 */
public class i {

    private final boolean rewarded;

    public i(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean a() {
        return rewarded;
    }
}

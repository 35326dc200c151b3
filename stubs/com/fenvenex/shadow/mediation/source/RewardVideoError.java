package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's reward-video error: the callers read its code.
 */
public class RewardVideoError {

    public int code;
    public String message;

    public RewardVideoError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

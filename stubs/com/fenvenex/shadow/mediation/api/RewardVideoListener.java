package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.RewardResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

/**
 * Stand-in for the ad SDK's reward-video listener (api form). Callers override onError and one of
 * onComplete/onFinish; the player calls both with the same result.
 */
public abstract class RewardVideoListener {

    public void onError(RewardVideoError error) {
    }

    public void onComplete(RewardResult result) {
    }

    public void onFinish(RewardVideoResult result) {
    }
}

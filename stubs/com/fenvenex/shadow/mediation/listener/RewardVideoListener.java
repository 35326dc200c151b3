package com.fenvenex.shadow.mediation.listener;

import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

/**
 * Stand-in for the ad SDK's reward-video listener (listener form).
 */
public interface RewardVideoListener {

    void onResult(RewardVideoResult result);

    void onError(RewardVideoError error);
}

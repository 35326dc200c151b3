package com.fenvenex.shadow.mediation.a;

import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;

/**
 * Stand-in for the ad SDK's reward-video listener (obfuscated name): a(i) when the video ends,
 * a(RewardVideoError) when it cannot play.
 */
public interface h {

    void a(i result);

    void a(RewardVideoError error);
}

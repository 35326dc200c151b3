package com.fenvenex.shadow.mediation.service;

import com.fenvenex.shadow.mediation.SplashAd;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.FeedMaterial;
import com.fenvenex.shadow.mediation.source.SlotParams;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

/**
 * Stand-in for the ad SDK's mediation service contract.
 */
public interface MediationService {

    void loadSplashAd(String placementId, boolean isBidding, SlotParams params, LoadListener<SplashMaterial> listener);

    void loadFeedAd(String placementId, boolean isBidding, SlotParams params, LoadListener<FeedMaterial> listener);

    SplashAd createSplashAd(String placementId);
}

/*
 * Service entry point. Its constructor sets up HostApiProxy from the given config, using ApiUrls
 * when the config supplies no url provider. It then initializes the MediationManager singleton and
 * keeps a reference to it, and each service call forwards to that manager.
 */
package com.fenvenex.shadow.mediation.entry;

import com.fenvenex.shadow.base.HostApiProxy;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.SplashAd;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.service.MediationService;
import com.fenvenex.shadow.mediation.source.FeedMaterial;
import com.fenvenex.shadow.mediation.source.SlotParams;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

public class MediationProvider implements MediationService {
    private MediationManager manager;

    public MediationProvider(MediationConfig entryConfig) {
        UrlProvider urlProvider = entryConfig.getUrlProvider();
        HostApiProxy.init(
                entryConfig.getApplication(),
                urlProvider != null ? urlProvider : new ApiUrls(),
                entryConfig.getAppInfo(),
                entryConfig.getLogger(),
                entryConfig.isDebug(),
                entryConfig.getImageLoader(),
                entryConfig.getNetworkConfig()
        );

        // Must come after HostApiProxy.init because the manager's constructor reads HostApiProxy;
        // if the manager already exists, this config does not replace it.
        MediationManager.init(entryConfig);
        this.manager = MediationManager.getInstance();
    }

    @Override
    public void loadSplashAd(String placementId, boolean isBidding, SlotParams params, LoadListener<SplashMaterial> listener) {
        // Always passes true for shouldCache, so callers of this service cannot turn caching off.
        manager.loadSplashAd(placementId, isBidding, true, params, listener);
    }

    @Override
    public void loadFeedAd(String placementId, boolean isBidding, SlotParams params, LoadListener<FeedMaterial> listener) {
        manager.loadFeedAd(placementId, isBidding, true, params, listener);
    }

    @Override
    public SplashAd createSplashAd(String placementId) {
        return manager.createSplashAd(placementId);
    }
}

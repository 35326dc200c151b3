/*
 * Process-wide holder of the mediation components. One instance, created through init, owns the
 * platform and loader registries, the source pools keyed by placement, the ad source store, the
 * splash source, the config provider and the stats pool. Creating it loads cached config when the
 * host enables caching, then asks ConfigManager to refresh. Splash and feed loads set an ad type
 * on the slot params and hand off to the source kept for the placement id. SplashAdLoader looks up
 * platform splash loaders here through getPlatformAd.
 */
package com.fenvenex.shadow.mediation.entry;

import com.fenvenex.shadow.base.HostApiProxy;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.SplashAd;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.api.PlatformAdapter;
import com.fenvenex.shadow.mediation.config.ConfigManager;
import com.fenvenex.shadow.mediation.config.ConfigProvider;
import com.fenvenex.shadow.mediation.source.LoaderRegistry;
import com.fenvenex.shadow.mediation.source.PlatformRegistry;
import com.fenvenex.shadow.mediation.source.SlotParams;
import com.fenvenex.shadow.mediation.source.SourcePool;

public class MediationManager {

    /**
     * Set once by init; getInstance returns null until then.
     */
    private static MediationManager instance;
    private static boolean initialized;

    private final PlatformRegistry platformRegistry;
    private final SourcePool<com.fenvenex.shadow.mediation.source.FeedMaterial> feedSourcePool = new SourcePool<>(2);
    private final SourcePool<com.fenvenex.shadow.mediation.source.SplashMaterial> splashSourcePool = new SourcePool<>(1);

    private final LoaderRegistry loaderRegistry;
    private final com.fenvenex.shadow.mediation.support.DefaultAdSourceStore adSourceStore;
    private final com.fenvenex.shadow.mediation.support.DefaultSplashSource splashSource;

    private final com.fenvenex.shadow.mediation.config.DefaultConfigProvider configProvider;
    private final com.fenvenex.shadow.mediation.api.AdapterConfig adapterConfig;

    private final com.fenvenex.shadow.mediation.support.DefaultStatsPool statsPool;

    private final SourcePool<Object> reservedPool4 = new SourcePool<>(4);
    private final SourcePool<Object> reservedPool5 = new SourcePool<>(5);
    private final SourcePool<Object> reservedPool6 = new SourcePool<>(6);

    /**
     * Only the first call has any effect; later calls return at once and their config is ignored
     * even if it differs. HostApiProxy must already be initialized, because the constructor reads
     * it.
     */
    public static void init(final MediationConfig entryConfig) {
        if (initialized) {
            return;
        }
        initialized = true;

        instance = new MediationManager(entryConfig);
    }

    private MediationManager(final MediationConfig entryConfig) {
        adapterConfig = entryConfig.getAdapterConfig();

        this.platformRegistry = new PlatformRegistry();
        this.configProvider = new com.fenvenex.shadow.mediation.config.DefaultConfigProvider();
        this.loaderRegistry = new LoaderRegistry();
        this.adSourceStore = new com.fenvenex.shadow.mediation.support.DefaultAdSourceStore();
        this.splashSource = new com.fenvenex.shadow.mediation.support.DefaultSplashSource();
        this.statsPool = new com.fenvenex.shadow.mediation.support.DefaultStatsPool();

        // The cache is read before the refresh; the refresh runs whether or not caching is
        // enabled.
        if (HostApiProxy.getInstance().isCacheEnabled()) {
            ConfigManager.getInstance().loadCache();
        }

        ConfigManager.getInstance().refresh();
    }

    public static MediationManager getInstance() {
        return instance;
    }

    public <T extends com.fenvenex.shadow.mediation.api.AdMaterial> com.fenvenex.shadow.mediation.api.AdLoader<T> getLoader(int platformId) {
        return loaderRegistry.getLoader(platformId);
    }

    public com.fenvenex.shadow.mediation.api.SplashSource getSplashSource() {
        return splashSource;
    }

    public com.fenvenex.shadow.mediation.support.AdSourceStore getAdSourceStore() {
        return adSourceStore;
    }

    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public com.fenvenex.shadow.mediation.api.AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }

    public com.fenvenex.shadow.mediation.support.StatsPool getStatsPool() {
        return statsPool;
    }

    /**
     * Returns null when no adapter is registered for the platform id, and SplashAdLoader skips
     * such platforms.
     */
    public com.fenvenex.shadow.mediation.api.SplashLoader getPlatformAd(int platformId) {
        PlatformAdapter adapter = platformRegistry.get(platformId);
        return adapter != null ? adapter.getSplashLoader() : null;
    }

    /**
     * Sets ad type 1 on the caller's params object before loading, so that object keeps the value
     * afterwards.
     */
    public void loadSplashAd(String placementId, boolean isBidding, boolean shouldCache, SlotParams params, LoadListener<com.fenvenex.shadow.mediation.source.SplashMaterial> listener) {
        params.setAdType(1);
        splashSourcePool.get(placementId).load(isBidding, shouldCache, params, listener);
    }

    /**
     * Same flow as loadSplashAd, but it sets ad type 2 and uses the feed pool.
     */
    public void loadFeedAd(String placementId, boolean isBidding, boolean shouldCache, SlotParams params, LoadListener<com.fenvenex.shadow.mediation.source.FeedMaterial> listener) {
        params.setAdType(2);
        feedSourcePool.get(placementId).load(isBidding, shouldCache, params, listener);
    }

    /**
     * Each call builds a new wrapper and loader, so separate splash ads share no load state.
     */
    public SplashAd createSplashAd(final String placementId) {
        return new SplashAdWrapper(placementId);
    }
}

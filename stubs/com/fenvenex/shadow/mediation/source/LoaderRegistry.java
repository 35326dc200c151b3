package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.AdMaterial;

/**
 * Stand-in for the ad SDK's registry of platform loaders; no platform is present, so there is no
 * loader for any id.
 */
public class LoaderRegistry {

    public <T extends AdMaterial> AdLoader<T> getLoader(int platformId) {
        return null;
    }
}

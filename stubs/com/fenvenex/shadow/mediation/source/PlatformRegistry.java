package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.PlatformAdapter;

/**
 * Stand-in for the ad SDK's registry of platform adapters; no platform is present.
 */
public class PlatformRegistry {

    public PlatformAdapter get(int platformId) {
        return null;
    }
}

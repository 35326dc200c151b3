package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's splash material type.
 */
public interface SplashMaterial extends com.fenvenex.shadow.mediation.api.AdMaterial {
}

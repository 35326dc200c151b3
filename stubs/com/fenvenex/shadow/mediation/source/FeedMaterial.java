package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's feed material type.
 */
public interface FeedMaterial extends com.fenvenex.shadow.mediation.api.AdMaterial {
}

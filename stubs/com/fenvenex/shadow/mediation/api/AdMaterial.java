package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's base material type (what a platform loader produces).
 */
public interface AdMaterial {
}

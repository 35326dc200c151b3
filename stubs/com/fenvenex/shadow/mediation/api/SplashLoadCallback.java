package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's splash load callback contract (declares no methods).
 */
public interface SplashLoadCallback {
}

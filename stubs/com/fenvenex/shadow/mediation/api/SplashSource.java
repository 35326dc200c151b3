package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's splash source contract.
 */
public interface SplashSource {
}

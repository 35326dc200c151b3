package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's platform adapter settings (opaque).
 */
public interface AdapterConfig {
}

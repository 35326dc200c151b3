package com.fenvenex.shadow.mediation.support;

/**
 * Stand-in for the ad SDK's material store contract.
 */
public interface AdSourceStore {
}

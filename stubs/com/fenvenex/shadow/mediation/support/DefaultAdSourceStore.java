package com.fenvenex.shadow.mediation.support;

/**
 * Stand-in for the ad SDK's default material store (holds nothing without ad platforms).
 */
public class DefaultAdSourceStore implements AdSourceStore {
}

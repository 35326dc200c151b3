package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's cache listener; an opaque type the host passes through.
 */
public interface CacheListener {
}

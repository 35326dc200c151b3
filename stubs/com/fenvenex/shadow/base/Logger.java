package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's logger; an opaque type the host passes through.
 */
public interface Logger {
}

package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's host callbacks; an opaque type the host passes through.
 */
public interface Callbacks {
}

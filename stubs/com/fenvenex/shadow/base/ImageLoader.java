package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's image loader; an opaque type the host passes through.
 */
public interface ImageLoader {
}

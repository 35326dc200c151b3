package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's network settings: the HTTP stack requests go through (null: OkHttp
 * with default settings).
 */
public interface NetworkConfig {

    g getHttpStack();
}

package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's splash listener.
 */
public interface SplashListener {

    void onFailed();

    void onTimeout();
}

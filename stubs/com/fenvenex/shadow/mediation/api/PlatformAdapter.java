package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for an ad platform's adapter contract.
 */
public interface PlatformAdapter {

    SplashLoader getSplashLoader();
}

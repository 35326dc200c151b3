package com.fenvenex.shadow.mediation.support;

import com.fenvenex.shadow.mediation.api.SplashSource;

/**
 * Stand-in for the ad SDK's default splash source.
 */
public class DefaultSplashSource implements SplashSource {
}

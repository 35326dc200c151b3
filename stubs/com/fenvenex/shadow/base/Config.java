package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's configuration handed to HostApiProxy.init; its endpoints
 * (UrlProvider) are such a configuration.
 */
public interface Config {
}

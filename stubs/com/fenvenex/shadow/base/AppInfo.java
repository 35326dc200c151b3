package com.fenvenex.shadow.base;

/**
 * Stand-in for the host app's description handed to the ad SDK; an opaque type the host passes through.
 */
public interface AppInfo {
}

package com.fenvenex.shadow.core;

import com.fenvenex.shadow.base.Callbacks;

/**
 * Stand-in for the ad SDK's default host callbacks (none).
 */
public class DefaultCallbacks implements Callbacks {
}

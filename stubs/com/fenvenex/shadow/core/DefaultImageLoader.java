package com.fenvenex.shadow.core;

import com.fenvenex.shadow.base.ImageLoader;
import com.mooc.network.core.NetworkClient;

/**
 * Stand-in for the ad SDK's default image loader; it loads through the SDK's network client.
 */
public class DefaultImageLoader implements ImageLoader {

    private final NetworkClient client;

    public DefaultImageLoader(NetworkClient client) {
        this.client = client;
    }
}

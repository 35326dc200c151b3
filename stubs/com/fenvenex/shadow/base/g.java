package com.fenvenex.shadow.base;

import com.mooc.network.core.Request;
import com.mooc.network.core.i;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the ad SDK's HTTP stack contract (obfuscated name): performs one request and
 * returns its response.
 */
public interface g {

    i a(Request<?> request, Map<String, String> additionalHeaders) throws IOException, VAdError;
}

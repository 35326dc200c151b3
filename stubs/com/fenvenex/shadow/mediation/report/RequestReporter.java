package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.mediation.source.AdRequest;

/**
 * Stand-in for the ad SDK's request reporter (analytics to the ad report server; does nothing).
 */
public class RequestReporter {

    public static void reportRequest(AdRequest request) {
    }
}

package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's endpoint list (plain names; f is the same list under obfuscated
 * names).
 */
public interface UrlProvider extends Config {

    String getUserDataUrl();

    String getAreaCodeUrl();

    String getUserSphereUrl();

    String getReportUrl();

    String getNewRequestUrl();

    String getReturnUrl();

    String getAdDataUrl();

    String getAdFixUrl();

    String getAppListUrl();
}

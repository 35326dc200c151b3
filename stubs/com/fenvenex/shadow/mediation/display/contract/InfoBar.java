package com.fenvenex.shadow.mediation.display.contract;

/**
 * Stand-in for the ad SDK's info bar contract: shows the ad's source.
 */
public interface InfoBar {

    void setSource(String source);
}

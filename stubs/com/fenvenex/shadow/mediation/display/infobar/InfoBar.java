package com.fenvenex.shadow.mediation.display.infobar;

/**
 * Stand-in for the ad SDK's info bar under its other package name; the same contract.
 */
public interface InfoBar extends com.fenvenex.shadow.mediation.display.contract.InfoBar {
}

package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;

/**
 * Stand-in for the ad SDK's media content layer contract.
 */
public interface MediaContent {

    View getRoot();
}

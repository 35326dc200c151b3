package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;

/**
 * Stand-in for the ad SDK's media frame layer contract.
 */
public interface MediaFrame {

    View getRoot();
}

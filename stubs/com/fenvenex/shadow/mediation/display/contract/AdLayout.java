package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;

import com.fenvenex.shadow.mediation.display.a_2;

/**
 * Stand-in for the ad SDK's ad layout contract: a material view with a root.
 */
public interface AdLayout extends a_2 {

    View getRoot();
}

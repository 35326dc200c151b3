package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's media slot contract: a root view and an ad label.
 */
public interface AdMediaView {

    ImageView getLabelView();

    View getRoot();
}

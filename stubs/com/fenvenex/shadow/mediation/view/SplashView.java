package com.fenvenex.shadow.mediation.view;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's splash view: a frame holding the container platforms render into.
 */
public class SplashView extends FrameLayout {

    private final FrameLayout adContainer;

    public SplashView(Activity activity) {
        super(activity);
        adContainer = new FrameLayout(activity);
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }
}

package com.fenvenex.shadow.mediation.display.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.contract.MediaContent;

/**
 * Stand-in for the ad SDK's default media content: an empty frame the material would draw into.
 */
public class DefaultMediaContent extends FrameLayout implements MediaContent {

    public DefaultMediaContent(Context context) {
        super(context);
    }

    @Override
    public View getRoot() {
        return this;
    }
}

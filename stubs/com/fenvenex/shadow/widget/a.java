package com.fenvenex.shadow.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's media frame (obfuscated name): a plain FrameLayout around the media
 * view.
 */
public class a extends FrameLayout {

    public a(Context context) {
        super(context);
    }
}

package com.fenvenex.shadow.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's material container: a plain LinearLayout the material layout is
 * inflated into.
 */
public class XMContainer extends LinearLayout {

    public XMContainer(Context context) {
        super(context);
    }
}

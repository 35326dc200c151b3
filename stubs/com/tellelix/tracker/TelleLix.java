package com.tellelix.tracker;

import android.view.View;

/**
 * Stand-in for the tracker SDK's entry point; setViewPosition is an analytics hook and does
 * nothing.
 */
public class TelleLix {

    private static final TelleLix INSTANCE = new TelleLix();

    public static TelleLix getInstance() {
        return INSTANCE;
    }

    public void setViewPosition(View view, int position) {
    }
}

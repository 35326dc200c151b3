package com.fenvenex.shadow.mediation.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.source.AdRequest;

/**
 * Stand-in for an ad platform's splash loader contract.
 */
public interface SplashLoader {

    void load(Activity activity, AdRequest request, FrameLayout container, SplashLoadCallback callback);
}

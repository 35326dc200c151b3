package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.SplashListener;
import com.fenvenex.shadow.mediation.source.SlotParams;

/**
 * Stand-in for the ad SDK's splash ad contract.
 */
public interface SplashAd {

    void show(Activity activity, ViewGroup container, SlotParams params, SplashListener listener);
}

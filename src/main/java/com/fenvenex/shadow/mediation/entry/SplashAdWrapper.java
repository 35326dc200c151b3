/*
 * SplashAd that keeps SplashAdLoader behind the interface: each wrapper creates its own loader for
 * the placement and passes show to it unchanged.
 */
package com.fenvenex.shadow.mediation.entry;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.SplashAd;
import com.fenvenex.shadow.mediation.api.SplashListener;
import com.fenvenex.shadow.mediation.source.SlotParams;

public class SplashAdWrapper implements SplashAd {

    private SplashAd delegate;

    public SplashAdWrapper(String placementId) {
        this.delegate = new SplashAdLoader(placementId);
    }

    @Override
    public void show(Activity activity, ViewGroup container, SlotParams params, SplashListener listener) {
        delegate.show(activity, container, params, listener);
    }
}

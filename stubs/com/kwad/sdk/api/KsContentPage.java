package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the Kuaishou content SDK's content page contract.
 */
public interface KsContentPage {

    interface OnPageLoadListener {
        void onLoadError(KsContentPage page);

        void onLoadStart(KsContentPage page, int pageIndex);

        void onLoadFinish(KsContentPage page, int pageIndex);
    }

    void setAddSubEnable(boolean enable);

    void addPageLoadListener(OnPageLoadListener listener);

    Fragment getFragment();
}

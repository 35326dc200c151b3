package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou content SDK. There is no content service: a content page is a plain
 * empty fragment; when its view is made the page reports page 1 started and finished to its
 * listeners.
 */
public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public KsContentPage loadContentPage(KsScene scene) {
            return new Page();
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static class Page implements KsContentPage {
        final List<OnPageLoadListener> listeners = new ArrayList<>();
        private final PageFragment fragment = new PageFragment();

        Page() {
            fragment.page = this;
        }

        @Override
        public void setAddSubEnable(boolean enable) {
        }

        @Override
        public void addPageLoadListener(OnPageLoadListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }
    }

    /** The content page's plain fragment. */
    public static class PageFragment extends Fragment {
        Page page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            if (page != null) {
                for (KsContentPage.OnPageLoadListener l : new ArrayList<>(page.listeners)) {
                    l.onLoadStart(page, 1);
                    l.onLoadFinish(page, 1);
                }
            }
            return view;
        }
    }
}

/*
 * Embeds a content page from KsAdSDK as a fragment in this page's content_container. It loads on
 * the first onShow or whenever reloadContent is called. If the SDK's load manager is null, nothing
 * is shown.
 */
package com.pelraria.busniess.main.view.pager;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.pelraria.walkmonkey.R;

public class ContentPage extends BasePage {

    private FragmentActivity activity;
    private FrameLayout container;

    private KsContentPage contentPage;

    private boolean firstShow = true;

    public ContentPage(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        inflate(activity, R.layout.look_pager, this);
        container = findViewById(R.id.content_container);
    }

    private void loadContent() {
        KsScene scene = new KsScene.Builder(5028000087L).build();
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // A null manager skips the whole load and leaves the container empty and contentPage
        // unchanged.
        if (mLoadManager != null) {
            contentPage = mLoadManager.loadContentPage(scene);
            contentPage.setAddSubEnable(true);
            // All three load callbacks are empty, so the page does nothing on load start, finish
            // or error.
            contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {

                @Override
                public void onLoadError(KsContentPage ksContentPage) {

                }

                @Override
                public void onLoadFinish(KsContentPage ksContentPage, int i) {

                }

                @Override
                public void onLoadStart(KsContentPage ksContentPage, int i) {

                }
            });
            // replace swaps out any fragment already in the container, so a reload leaves a single
            // fragment; commitAllowingStateLoss lets the commit run even after the activity's
            // state was saved.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_container, contentPage.getFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShow(boolean fromWindow) {
        super.onShow(fromWindow);
        // Only the first show loads; later shows keep the fragment that is already there.
        if (firstShow) {
            firstShow = false;
            loadContent();
        }
    }

    public void reloadContent() {
        loadContent();
    }

    @Override
    public void onHide(boolean fromWindow) {
        super.onHide(fromWindow);
    }
}

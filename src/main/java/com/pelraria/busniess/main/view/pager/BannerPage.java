/*
 * Shows one Banner by building a BannerView on the first onShow and adding it to the ll_huodong
 * container. After that, show, hide and destroy are forwarded to the view as resume, pause and
 * destroy. The firstShow flag guards every use of the view.
 */
package com.pelraria.busniess.main.view.pager;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pelraria.busniess.banner.BannerView;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.walkmonkey.R;

public class BannerPage extends BasePage {

    private FragmentActivity activity;
    private FrameLayout container;
    private com.pelraria.busniess.banner.BannerView huodongView;

    private Banner banner;
    /**
     * Stays true until the first onShow, and huodongView is null for as long as it does, so onHide
     * and onDestroy skip the view.
     */
    private boolean firstShow = true;

    public BannerPage(FragmentActivity activity, Banner banner) {
        super(activity);
        setup(activity, banner);
    }

    private void setup(FragmentActivity activity, Banner banner) {
        this.activity = activity;
        this.banner = banner;
        inflate(activity, R.layout.home_huodong_pager, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!firstShow) {
            huodongView.onDestroy();
        }
    }

    @Override
    public void onShow(boolean fromWindow) {
        super.onShow(fromWindow);
        if (firstShow) {
            firstShow = false;
            container = findViewById(R.id.ll_huodong);
            // Created here rather than in setup, so a page that is never shown never builds its
            // view.
            huodongView = BannerView.create(activity, banner);
            container.addView(huodongView);
        }
        huodongView.onResume();
    }

    @Override
    public void onHide(boolean fromWindow) {
        super.onHide(fromWindow);
        if (!firstShow) {
            huodongView.onPause();
        }
    }
}

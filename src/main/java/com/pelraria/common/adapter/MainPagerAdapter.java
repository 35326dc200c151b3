/*
 * ViewPager adapter over a list of BasePage views without titles; the view itself is the page key,
 * so isViewFromObject compares by identity.
 */
package com.pelraria.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.main.view.pager.BasePage;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {
    public List<BasePage> views;

    public MainPagerAdapter(List<BasePage> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always reporting POSITION_NONE makes notifyDataSetChanged rebuild all pages from the
        // current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}

/*
 * ViewPager adapter that pages a list of BasePage views with a parallel list of titles. Each page
 * object is the view itself, added to the container when instantiated and removed when destroyed.
 */
package com.pelraria.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.main.view.pager.BasePage;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
    public List<BasePage> views;
    public List<String> titles;

    public HomePagerAdapter(List<BasePage> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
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
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // edits to the public lists show only after that call.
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

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as views, or this throws for the pages past
        // its end.
        return this.titles.get(position);
    }
}

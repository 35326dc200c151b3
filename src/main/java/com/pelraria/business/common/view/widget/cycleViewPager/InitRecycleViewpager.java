package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping, auto-scrolling ViewPager: with more than one item the pages repeat without end, and
 * positions handed out (bindItem, onPageSelected) are item indexes.
 */
public class InitRecycleViewpager extends ViewPager {
    private static final long SCROLL_INTERVAL = 3000;
    private static final int LOOP_PAGES = 10000;

    public interface ItemBinder {
        void bindItem(View view, int position);
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<>();
    private PageChangeListener pageChangeListener;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && items.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public InitRecycleViewpager(Context context) {
        this(context, null);
    }

    public InitRecycleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && !items.isEmpty()) {
                    pageChangeListener.onPageSelected(position % items.size());
                }
            }
        });
    }

    public void setData(final int layoutResId, List<?> data, final ItemBinder binder) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size() > 1 ? items.size() * LOOP_PAGES : items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
                if (binder != null) {
                    binder.bindItem(view, position % items.size());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (items.size() > 1) {
            setCurrentItem(items.size() * (LOOP_PAGES / 2), false);
        }
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}

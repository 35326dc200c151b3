/*
 * Maps home cards to holders by each card's type string, creating a step, today-data or banner
 * holder, or a default holder for anything else. It keeps the last-created step holder, so the
 * host can pass onStart, onStop and onDestroy to it through resumeStep, pauseStep and releaseStep.
 * Each holder also gets onResume and onPause as its view attaches to and detaches from the window.
 * Binding hands the card to the holder's bind method after the tracked superclass has run its own
 * bind.
 */
package com.pelraria.busniess.walk.view.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.walk.view.holder.BannerHolder;
import com.pelraria.busniess.walk.view.holder.BaseHolder;
import com.pelraria.busniess.walk.view.holder.DefaultHolder;
import com.pelraria.busniess.walk.view.holder.StepHolder;
import com.pelraria.busniess.walk.view.holder.TodayDataHolder;

import java.util.List;

/**
 * @Description: 首页卡片适配器
 */
public class HomeCardAdapter extends TrackedViewHolderAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeCardBean> cards;

    /**
     * These constant ints are the view types that getItemViewType returns and createHolder
     * switches on; -1 stands for an unrecognised card type.
     */
    private final int unknownType = -1;
    private final int stepType = 0;
    private final int bannerType = 1;
    private final int todayType = 2;

    private BaseHolder stepHolder;
    private BannerHolder bottomBannerHolder;

    public HomeCardAdapter(Context context, List<HomeCardBean> cards) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case stepType:
                // Only the most recently created step holder is kept, so with more than one step
                // card the lifecycle methods reach only the last one.
                stepHolder = StepHolder.create(inflater, parent);
                holder = stepHolder;
                break;
            case bannerType:
                bottomBannerHolder = BannerHolder.create(inflater, parent);
                holder = bottomBannerHolder;
                break;
            case todayType:
                holder = TodayDataHolder.create(inflater, parent);
                break;
        }
        // Any view type not matched above, including -1, falls back to DefaultHolder, so this
        // method never returns null.
        if (holder == null) {
            holder = DefaultHolder.create(inflater, parent);
        }
        return holder;
    }

    public void resumeStep() {
        if (stepHolder != null)
            stepHolder.onStart();
    }

    public void pauseStep() {
        if (stepHolder != null)
            stepHolder.onStop();
    }

    public void releaseStep() {
        if (stepHolder != null)
            stepHolder.onDestroy();
    }

    public void resumeHolder(BaseHolder h) {
        if (h != null) {
            h.onResume();
        }
    }

    public void pauseHolder(BaseHolder h) {
        if (h != null) {
            h.onPause();
        }
    }

    public void bindHolder(BaseHolder h, int position) {
        super.onBindViewHolder(h, position);
        h.bind(context, cards.get(position));
    }

    public void setItems(List<HomeCardBean> cards) {
        // A null or empty list is ignored, so the current cards stay on screen rather than being
        // cleared.
        if (cards != null && cards.size() > 0) {
            this.cards = cards;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = cards.get(position).getType();
        // A null or empty type, or any string other than the three below, maps to the unknown
        // type.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "step":
                    return stepType;
                case "today_data":
                    return todayType;
                case "walk_bottom_banner":
                    return bannerType;
            }
        }
        return unknownType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        resumeHolder((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        pauseHolder((BaseHolder)holder);
    }
}

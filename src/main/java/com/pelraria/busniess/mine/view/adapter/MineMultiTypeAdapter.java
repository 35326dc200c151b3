/*
 * RecyclerView adapter for the mine page, where each MineSection becomes one row whose view type
 * comes from its type string. createHolder builds the matching holder and keeps the last user,
 * content and banner holders it built, so the page can drive them later through the resume, pause
 * and stopAnimations calls. Window attach and detach are forwarded to each holder's onAttach and
 * onDetach. Banner rows start their auto scroll on attach and pause it on detach. Binding passes
 * the section to the holder through setSection.
 */
package com.pelraria.busniess.mine.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.busniess.mine.view.holder.BannerHolder;
import com.pelraria.busniess.mine.view.holder.BigImageAdHolder;
import com.pelraria.busniess.mine.view.holder.DefaultHolder;
import com.pelraria.busniess.mine.view.holder.MineContentHolder;
import com.pelraria.busniess.mine.view.holder.MineUserHolder;
import com.pelraria.busniess.mine.view.holder.MineViewHolder;
import com.pelraria.busniess.walk.view.bean.Banner;

import java.util.List;

public class MineMultiTypeAdapter extends TrackedViewHolderAdapter {
    /**
     * These three fields keep the most recent holder built for types 1, 2 and 0. Each stays null
     * until a row of that type is created, and the lifecycle methods below skip any that are null.
     */
    private MineContentHolder advHolder;
    private BannerHolder contentHolder;
    private Context context;
    private MineUserHolder holder;
    private List<MineSection> items;
    private LayoutInflater mInflater;
    /**
     * View type codes, matching the numbers that getItemViewType returns and createHolder checks.
     */
    private final int TYPE_ADV_AND_ACT = 2;
    private final int TYPE_CONTENT = 1;
    private final int TYPE_EXTRA = 3;
    private final int TYPE_NONE = -1;
    private final int TYPE_USER = 0;

    public MineMultiTypeAdapter(Context context, List<MineSection> list) {
        this.context = context;
        this.items = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public MineViewHolder createHolder(ViewGroup viewGroup, int i) {
        MineViewHolder obj;
        // 0 gives the user holder, 1 the content holder, 2 the banner holder and 3 the big-image
        // ad holder (not stored). Anything else, such as -1, gives null, which the return below
        // replaces with DefaultHolder so a holder is always returned.
        if (i != 0) {
            if (i == 1) {
                MineContentHolder mineContentHolder = MineContentHolder.create(this.mInflater, viewGroup);
                this.advHolder = mineContentHolder;
                obj = mineContentHolder;
            } else if (i == 2) {
                BannerHolder bannerHolder = BannerHolder.create(this.mInflater, viewGroup);
                this.contentHolder = bannerHolder;
                obj = bannerHolder;
            } else if (i != 3) {
                obj = null;
            } else {
                obj = BigImageAdHolder.create(this.mInflater, viewGroup);
            }
        } else {
            MineUserHolder create = MineUserHolder.create(this.mInflater, viewGroup);
            this.holder = create;
            obj = create;
        }
        return obj == null ? DefaultHolder.create(this.mInflater, viewGroup) : obj;
    }

    /**
     * Each call is skipped for a holder type that has not been created yet.
     */
    public void stopAnimations() {
        MineUserHolder mineUserHolder = this.holder;
        if (mineUserHolder != null) {
            mineUserHolder.refresh();
        }
        BannerHolder bannerHolder = this.contentHolder;
        if (bannerHolder != null) {
            bannerHolder.resumeAutoScroll();
        }
        MineContentHolder mineContentHolder = this.advHolder;
        if (mineContentHolder != null) {
            mineContentHolder.refresh();
        }
    }

    /**
     * Ignores null; a BannerHolder starts its auto scroll after onAttach.
     */
    public void attachHolder(MineViewHolder mineViewHolder) {
        if (mineViewHolder != null) {
            mineViewHolder.onAttach();
            if (mineViewHolder instanceof BannerHolder) {
                ((BannerHolder) mineViewHolder).startAutoScroll();
            }
        }
    }

    /**
     * Every holder gets onDetach; banner rows also pause their carousel.
     */
    public void detachHolder(MineViewHolder mineViewHolder) {
        if (mineViewHolder != null) {
            mineViewHolder.onDetach();
        }
        if (mineViewHolder instanceof BannerHolder) {
            ((BannerHolder) mineViewHolder).pauseAutoScroll();
        }
    }

    public void bindHolder(MineViewHolder mineViewHolder, int i) {
        // Runs the tracked base adapter's binding first, then hands the section at this position
        // to the holder.
        super.onBindViewHolder(mineViewHolder, i);
        mineViewHolder.setSection(this.items.get(i));
    }

    /**
     * Refreshes the message dot on the stored content holder, if one exists.
     */
    public void resumeAdv() {
        MineContentHolder mineContentHolder = this.advHolder;
        if (mineContentHolder != null) {
            mineContentHolder.refreshMessageDot();
        }
    }

    public void resumeContent() {
        BannerHolder bannerHolder = this.contentHolder;
        if (bannerHolder != null) {
            bannerHolder.pauseAutoScroll();
        }
    }

    /**
     * Calls onDetach on the stored content holder, if one exists, outside the normal window-detach
     * path.
     */
    public void pauseAdv() {
        MineContentHolder mineContentHolder = this.advHolder;
        if (mineContentHolder != null) {
            mineContentHolder.onDetach();
        }
    }

    public void pauseContent() {
        BannerHolder bannerHolder = this.contentHolder;
        if (bannerHolder != null) {
            bannerHolder.resumeAutoScroll();
        }
    }

    @Override
    public int getItemCount() {
        List<MineSection> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // Unknown types and empty ad sections give -1, which falls back to the default holder.
    @Override
    public int getItemViewType(int i) {
        // Each section needs a non-null type, because a switch on a null String throws
        // NullPointerException.
        MineSection mineSection = this.items.get(i);
        String type = mineSection.getType();
        switch (type) {
            case "user":
                return 0;
            case "content":
                return 1;
            case "adv_and_act":
                List<Banner> banners = mineSection.getBanners();
                // Example for adv_and_act: two banners give 2; no banners but a non-null extra
                // gives 3; neither gives -1.
                if (banners != null && !banners.isEmpty()) {
                    return 2;
                }
                if (mineSection.getExtra() != null) {
                    return 3;
                }
                return -1;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder that createHolder returns is a MineViewHolder, so the casts in these
        // overrides hold.
        bindHolder((MineViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        attachHolder((MineViewHolder) viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        detachHolder((MineViewHolder) viewHolder);
    }
}

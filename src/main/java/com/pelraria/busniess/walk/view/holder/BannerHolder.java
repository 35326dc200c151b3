/*
 * Shows two banner lists from BannerManager in one home card: middle banners in a four-column grid
 * and bottom banners in a vertical list. Layout managers are set once in the constructor, while
 * bind builds fresh adapters from BannerManager's current lists on every call, so each rebind
 * picks up whatever the manager holds at that moment.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.banner.BannerAdapter;
import com.pelraria.busniess.walk.view.banner.MiddleBannerAdapter;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.walkmonkey.R;

import java.util.List;

/**
 * 描述：横幅的ViewHolder
 *
 */

public class BannerHolder extends BaseHolder {

    private RecyclerView bannerRecycler;
    private RecyclerView bottomRecycler;

    private BannerHolder(View itemView) {
        super(itemView);
        bannerRecycler = itemView.findViewById(R.id.recyclerView);
        bannerRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        bottomRecycler = itemView.findViewById(R.id.recyclerView_bottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bottomRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Inflates the item view without attaching it to the parent, as RecyclerView expects for item
     * views; the private constructor makes this the only way to build the holder.
     */
    public static BannerHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.walk_item_banner, viewGroup, false);
        BannerHolder holder = new BannerHolder(itemView);
        return holder;
    }

    @Override
    public void bind(Context context, HomeCardBean item) {
        super.bind(context, item);



        List<Banner> middleBanners = BannerManager.getInstance().getMiddleBanners();
        MiddleBannerAdapter bannerAdapter = new MiddleBannerAdapter(context, middleBanners);
        bannerRecycler.setAdapter(bannerAdapter);

        List<Banner> bottomBanners = BannerManager.getInstance().getBottomBanners();
        BannerAdapter adapter = new BannerAdapter(context, bottomBanners);

        // The bottom list gets an explicit height of 90dp per banner before its adapter is set;
        // for example three banners give the pixel value of 270dp, and an empty list gives a
        // height of 0.
        ViewGroup.LayoutParams layoutParams = bottomRecycler.getLayoutParams();
        int size = bottomBanners.size();
        layoutParams.height = DensityUtils.dpToPx(90) * size;
        bottomRecycler.setLayoutParams(layoutParams);
        bottomRecycler.setAdapter(adapter);


    }
}

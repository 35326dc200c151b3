/*
 * Feeds a RecyclerView with banner images, giving every row a height derived from the screen
 * width. Binding loads a remote image when the banner has a URL and a local resource otherwise,
 * and it reports an event for the row. It also wires a click that reports the tap and hands the
 * banner to BannerManager, but only when ClickUtils allows it.
 */
package com.pelraria.busniess.walk.view.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.busniess.walk.helper.UniqueEventReporter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.List;

/**
 * @Description: Banner 适配器
 */
public class BannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Banner> banners;
    private int bannerHeight;

    public BannerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.banners = banners;
        // Scales a 345-wide box on a 375-wide screen up to the real width, then takes a fixed
        // fraction of that as the height; on a 1080-px screen, bw is 993 and bannerHeight
        // truncates to 241.
        float w = ScreenUtils.getScreenWidth(context);
        int bw = (int)(w/375f*345);
        bannerHeight = (int)(bw*0.24347825f);
    }

    public BannerHolder createBannerHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_walk_bottom_banner, parent, false);
        return new BannerHolder(root);
    }

    public void bindBannerHolder(BannerHolder holder, int position) {
        final Banner banner = banners.get(position);
        // A null or empty image URL selects the local image id instead.
        if (TextUtils.isEmpty(banner.getImg_url()))
            ImageLoader2.loadImage(context, holder.imageView, banner.getLocalImgId());
        else
            ImageLoader2.loadImage(context, holder.imageView, banner.getImg_url());
        // Runs on each bind, including rebinds of recycled rows.
        UniqueEventReporter.reportEvent("首页banner","61490237f1f674a8","",""+banner.getMer_id(),3,holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // When ClickUtils.canClick returns false, the tap is dropped before any report or
                // navigation.
                if (!ClickUtils.canClick()) {
                    return;
                }
                ViewReporter.reportView("首页banner","61490237f1f674a8","",""+banner.getMer_id(),1,view);
                BannerManager.getInstance().onBannerClick(context, banner);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
            // Overwrites the inflated layout's height with bannerHeight, so every row shares the
            // same height based on screen width.
            itemView.getLayoutParams().height = bannerHeight;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerHolder((BannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }
}

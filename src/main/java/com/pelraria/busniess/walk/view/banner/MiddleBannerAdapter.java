/*
 * Fills a RecyclerView with banners that each show an image and a title and open through
 * BannerManager when clicked. Binding stores the banner on its holder. Attaching the holder's view
 * to the window then reports an exposure for that banner, so exposures follow views entering the
 * window rather than each bind. A click must pass ClickUtils before it is reported and handed on.
 */
package com.pelraria.busniess.walk.view.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.List;

/**
 * @Description: 首页中部多宫格
 */
public class MiddleBannerAdapter extends TrackedViewHolderAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Banner> banners;

    public MiddleBannerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.banners = banners;
    }

    public MiddleBannerHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_walk_middle_banner, parent, false);
        return new MiddleBannerHolder(root);
    }

    public void trackExposure(MiddleBannerHolder holder) {
        if(holder != null) {
            holder.reportExposure();
        }
    }

    public void bindHolder(MiddleBannerHolder h, int position) {
        super.onBindViewHolder(h, position);
        final Banner banner = banners.get(position);
        // Kept on the holder so that reportExposure, which runs on attach, knows which banner the
        // view shows.
        h.banner = banner;
        // A non-empty URL is loaded through ImageLoader2; otherwise the local resource id is set
        // directly on the ImageView.
        if (!TextUtils.isEmpty(banner.getImg_url()))
            ImageLoader2.loadImage(context, h.imageView, banner.getImg_url());
        else
            h.imageView.setImageResource(banner.getLocalImgId());
        h.titleView.setText(banner.getTitle());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (!ClickUtils.canClick()) {
                    return;
                }
                // Clicks report under the exposure's name and id, with the click code 1.
                ViewReporter.reportView("首页多宫格","3aeaec275967c427","",""+banner.getMer_id(),1,view);
                BannerManager.getInstance().onBannerClick(context, banner);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    class MiddleBannerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        Banner banner;

        MiddleBannerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        void reportExposure() {
            // A holder that was never bound has no banner and reports nothing.
            if(banner != null) {
                ViewReporter.reportView("首页多宫格", "3aeaec275967c427", "", "" + banner.getMer_id(), 3, itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MiddleBannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        trackExposure((MiddleBannerHolder) holder);
    }
}

/*
 * RecyclerView adapter for the mine page's grid of Banner shortcuts. Each cell shows the banner's
 * title and icon. It also shows a withdraw badge when the banner links to the withdraw page and
 * the showWithdrawEntry flag allows it. A tap that ClickUtils lets through is reported through
 * TaskReporter and then handed to BannerManager for navigation. The adapter keeps the list
 * reference it was given, and updateData refills that same list in place.
 */
package com.pelraria.busniess.mine.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.List;

public class MineGoldAdapter extends TrackedViewHolderAdapter {
    private List<Banner> banners;
    private Context context;
    private boolean showWithdrawEntry;

    public MineGoldAdapter(Context context, List<Banner> list, boolean showWithdrawEntry) {
        this.context = context;
        this.banners = list;
        this.showWithdrawEntry = showWithdrawEntry;
    }

    public GoldViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new GoldViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mine_gold_content, viewGroup, false));
    }

    public void bindHolder(final GoldViewHolder goldViewHolder, int i) {
        // Runs the tracked base adapter's binding for this position before this cell is filled.
        super.onBindViewHolder(goldViewHolder, i);
        // Final so the click listener below uses this position's banner, not whichever banner the
        // holder shows later.
        final Banner data = this.banners.get(i);
        // Reset first, because a recycled holder may still show the badge from an earlier banner.
        goldViewHolder.withdrawEntry.setVisibility(View.GONE);
        String jump_url = data.getJump_url();
        // The badge needs a non-empty jump URL that contains the withdraw page path, and the flag
        // must be true; for example, that URL with the flag false stays hidden.
        if (!NumberUtils.isEmpty(jump_url) && jump_url.contains("get-money_v2/index.html") && this.showWithdrawEntry) {
            goldViewHolder.withdrawEntry.setVisibility(View.VISIBLE);
        }
        goldViewHolder.name.setText(data.getTitle());
        // A bundled drawable id above 0 wins over the remote image URL; 0 or below falls back to
        // loading img_url.
        if (data.getLocalImgId() > 0) {
            goldViewHolder.icon.setImageResource(data.getLocalImgId());
        } else {
            ImageLoader2.loadImage(this.context, goldViewHolder.icon, data.getImg_url());
        }
        goldViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // Both the report and the navigation happen only when ClickUtils.canClick()
                // passes.
                if (ClickUtils.canClick()) {
                    // The report carries the banner's mer_id and this cell's view.
                    TaskReporter.reportClickWithFlag("我的页面四宫格", "a6e71c6a62276eac", data.getMer_id(), goldViewHolder.itemView, false);
                    BannerManager.getInstance().onBannerClick(MineGoldAdapter.this.context, data);
                }
            }
        });
    }

    /**
     * A null list is ignored. Otherwise the adapter's own list is cleared and refilled, and a
     * caller that passed that list to the constructor sees the change too.
     */
    public void updateData(List<Banner> list) {
        if (list != null) {
            this.banners.clear();
            this.banners.addAll(list);
        }
    }

    /**
     * Takes effect the next time a cell is bound; cells already on screen keep their badge state
     * until then.
     */
    public void setShowWithdrawEntry(boolean showWithdrawEntry) {
        this.showWithdrawEntry = showWithdrawEntry;
    }

    @Override
    public int getItemCount() {
        // With no list there are 0 rows.
        List<Banner> list = this.banners;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((GoldViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    class GoldViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        FrameLayout withdrawEntry;

        public GoldViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.name = (TextView) view.findViewById(com.pelraria.business.R.id.tv_name);
            this.withdrawEntry = (FrameLayout) view.findViewById(R.id.fl_tixian);
        }
    }
}

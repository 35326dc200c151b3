/*
 * Shows the banner section as an auto-scrolling pager, with a title and subtitle that follow the
 * current page. setSection labels the holder with the first banner, sizes the pager and binds each
 * page's image and click handler. It then starts scrolling and attaches a listener that updates
 * the labels on each page change. The pause, resume and start methods pass straight through to the
 * pager.
 */
package com.pelraria.busniess.mine.view.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.List;

public class BannerHolder extends MineViewHolder {

    private RelativeLayout rlContent;
    private InitRecycleViewpager viewPager;
    private TextView tvTitle, tvSubTitle;

    private BannerHolder(View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.initRecycleView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        rlContent = itemView.findViewById(R.id.rl_content);
        // The background is applied once at construction and is not rebuilt on later binds.
        setBackGroudRes();
    }

    public static BannerHolder create(LayoutInflater inflate, ViewGroup parent){
        View view = inflate.inflate(R.layout.minepage_item_huodong, parent, false);
        return new BannerHolder(view);
    }

    /**
     * The first four radii are 8dp and the last four are 0, which in GradientDrawable's corner
     * order rounds only the top two corners.
     */
    private void setBackGroudRes() {
        int radius = DensityUtils.dpToPx(8);
        int color = itemView.getResources().getColor(com.pelraria.business.R.color.white);
        float[] radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable gradientDrawable = DrawableUtil.createRoundRectDrawable(color, radii, 255);
        rlContent.setBackgroundDrawable(gradientDrawable);
    }

    private void setLayoutParams(){
        // Width is the screen width minus 24dp, and height is 0.5625 of the width (16:9). For
        // example, a 1080px screen at 3x density gives 1080 − 72 = 1008 wide and 567 high.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(24);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.5625f);
        viewPager.setLayoutParams(params);
    }

    @Override
    public void setSection(MineSection mineSection) {
        super.setSection(mineSection);
        // A null or empty list returns early and leaves the previous labels and pager contents as
        // they were.
        if(mineSection.getBanners() == null || mineSection.getBanners().isEmpty()){
            return;
        }
        Banner firstBanner = (Banner) mineSection.getBanners().get(0);
        tvTitle.setText(firstBanner.getTitle());
        tvSubTitle.setText(firstBanner.getSub_title());
        setLayoutParams();
        //我的页面大图广告/活动位  895b31dc4602786a
        TaskReporter.reportClickWithFlag("我的页面大图广告/活动位", "895b31dc4602786a", firstBanner.getJump_url(), null, true);
        viewPager.setData(R.layout.item_mine_bigimage_huodong, mineSection.getBanners(), new InitRecycleViewpager.ItemBinder() {
            @Override
            public void bindItem(View view, int position) {
                // Looks the banner up by the page position at bind time, so the click handler
                // holds the banner shown on that page.
                final Banner banner = (Banner) mineSection.getBanners().get(position);
                SimpleDraweeView imageBanner = view.findViewById(R.id.image_banner);
                ImageLoader2.loadImage(context, imageBanner, banner.getImg_url());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackMethodHook.onClick(v);
                        BannerManager.getInstance().onBannerClick(context, banner);
                        //我的页面大图广告/活动位  895b31dc4602786a
                        TaskReporter.reportClickWithFlag("我的页面大图广告/活动位", "895b31dc4602786a", banner.getJump_url(), view, false);
                    }
                });
            }
        });
        // Scrolling starts before the page listener is attached.
        viewPager.startAutoScroll();
        viewPager.setPageChangeListener(new BannerPageListener(mineSection.getBanners()));
    }

    public void pauseAutoScroll(){
        viewPager.stopAutoScroll();
    }

    public void resumeAutoScroll(){
        viewPager.resumeAutoScroll();
    }

    public void startAutoScroll(){
        viewPager.startAutoScroll();
    }

    private class BannerPageListener implements InitRecycleViewpager.PageChangeListener{
        private List<Banner> banners;

        public BannerPageListener(List<Banner> banners){
            this.banners = banners;
        }

        @Override
        public void onPageSelected(int i) {
            if(banners != null && !banners.isEmpty()) {
                // A position at or past the list size returns early and leaves the labels
                // unchanged.
                if(i >= banners.size()){
                    return;
                }
                Banner banner = banners.get(i);
                tvTitle.setText(banner.getTitle());
                tvSubTitle.setText(banner.getSub_title());
            }
        }
    }
}

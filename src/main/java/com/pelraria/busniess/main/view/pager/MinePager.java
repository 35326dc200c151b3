/*
 * Drives the mine tab's RecyclerView. On the first show it appends three sections (user,
 * adv_and_act, content) to the list the adapter holds. On every show or hide it tells the
 * MineViewHolder rows on screen whether they are visible. When shown from the window and the
 * adv_and_act section has no banners, it registers a callback with c_2 that stores any material it
 * receives on that section and redraws its row. The page observes EventDispatcher from
 * construction until onDestroy.
 */
package com.pelraria.busniess.main.view.pager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.busniess.mine.cache.MineStringSetCache;
import com.pelraria.busniess.mine.view.adapter.MineMultiTypeAdapter;
import com.pelraria.busniess.mine.view.holder.MineViewHolder;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.a.p;
import com.fenvenex.shadow.mediation.c_2;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MinePager extends BasePage implements Observer {

    private Activity activity;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MineMultiTypeAdapter adapter;

    /**
     * The adapter holds this same list, so rows appear by adding to it and notifying the adapter.
     */
    private List<MineSection> modules = new ArrayList<>();
    private MineSection advModule;

    /**
     * True between onShow and onHide; update reads it to decide whether type 18 stops animations.
     */
    private boolean visible;
    /**
     * Without this guard each show would append another three sections.
     */
    private boolean loaded;

    public MinePager(FragmentActivity activity) {
        super(activity);
        setup(activity);
    }

    private void setup(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.mine_pager, this);
        bindViews();
        // Paired with deleteObserver in onDestroy; update can receive events only between the two.
        EventDispatcher.getInstance().addObserver(this);
    }

    private void loadAdvert(final List<MineSection> modules) {
        // Only the first adv_and_act section is checked: the loop breaks there, and index and temp
        // are set only when its banners are null or empty. For example, with sections user,
        // adv_and_act (no banners), content, index becomes 1 and row 1 is redrawn later.
        int index = -1;
        MineSection temp = null;
        for (int i = 0; i < modules.size(); i++) {
            MineSection module = modules.get(i);
            if ("adv_and_act".equals(module.getType())) {
                List<Banner> banners = module.getBanners();
                if (null == banners || banners.isEmpty()) {
                    temp = module;
                    index = i;
                }
                break;
            }
        }
        // No callback is registered when there is no bannerless adv section or when
        // PollingConfig.isVerifyCodeEnabled() is true.
        if (temp == null || PollingConfig.isVerifyCodeEnabled()) {
            return;
        }
        j adSlot = new j();
        adSlot.a("bighome");
        adSlot.a(1);
        adSlot.b(com.android.a.a.a.c() - (int) com.android.a.a.a.a(24));
        adSlot.c((int) com.android.a.a.a.a(275));
        final MineSection finalTemp = temp;
        final int finalIndex = index;
        final c_2 nad = c_2.a();
        nad.a("bighome", true, adSlot, new p<com.fenvenex.shadow.mediation.source.b>() {
            @Override
            public void a(LoadMaterialError error) {}

            @Override
            public boolean a(com.fenvenex.shadow.mediation.source.b material) {
                // Stores the material on the same MineSection object the adapter holds. It then
                // posts notifyItemChanged for that index, so the row is rebound on the
                // RecyclerView's UI thread even if this callback runs elsewhere.
                finalTemp.setExtra(material);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(finalIndex);
                    }
                });
                return true;
            }
        });
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MineMultiTypeAdapter(activity, modules);
        recyclerView.setAdapter(adapter);
        // Returns false so the RecyclerView still handles scrolling; every finger lift (ACTION_UP)
        // calls adapter.pauseContent().
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        adapter.pauseContent();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        View view = findViewById(R.id.view_top);
        ScreenUtils.fitStatusBar(activity, view);
    }

    private void notifyChildrenVisibility(boolean visible) {
        if (layoutManager.getChildCount() > 0) {
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            // Visible positions map to attached children by offset: with firstPos 3 and lastPos 5,
            // the loop reads children 0 to 2. Rows that are not MineViewHolder are skipped.
            for (int i = 0; i <= (lastPos - firstPos); i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null && holder instanceof MineViewHolder) {
                        ((MineViewHolder) holder).onVisibilityChanged(visible);
                    }
                }
            }
        }
    }

    private void refreshModules() {
        // Appends to the list the adapter already holds, then redraws every row.
        modules.addAll(getModuleList());
        adapter.notifyDataSetChanged();
    }

    private void reloadAdvert() {
        loadAdvert(this.modules);
    }

    /**
     * Builds a fresh list of three sections in a fixed order, which puts adv_and_act at index 1.
     * The user section gets BannerManager's extra banners as contents, and the adv section gets
     * its float banners.
     */
    private List<MineSection> getModuleList() {
        List<MineSection> modules = new ArrayList<>();
        MineSection userModule = new MineSection();
        userModule.setType("user");
        userModule.setContents(BannerManager.getInstance().getExtraBanners());
        modules.add(userModule);
        List<Banner> banners = BannerManager.getInstance().getFloatBanners();
        advModule = new MineSection();
        advModule.setBanners(banners);
        advModule.setType("adv_and_act");
        modules.add(advModule);
        MineSection contentModule = new MineSection();
        contentModule.setType("content");
        modules.add(contentModule);
        return modules;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in setup; without it EventDispatcher would
        // keep calling update on this destroyed page.
        adapter.pauseAdv();
        EventDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void onShow(boolean fromWindow) {
        super.onShow(fromWindow);
        if (!loaded) {
            refreshModules();
            onModulesLoaded();
            loaded = true;
        }
        adapter.stopAnimations();
        // Rows on screen are told they are visible, whether shown from the window or a tab switch.
        notifyChildrenVisibility(true);
        visible = true;

        // Only a show that comes from the window registers the advert callback. Switching back to
        // this tab does not, and the adv row keeps any material already stored on it.
        if (fromWindow) {
            reloadAdvert();
        }
    }

    /**
     * Empty hook, called once right after the first module build; subclasses can override it.
     */
    public void onModulesLoaded() {
    }

    @Override
    public void onHide(boolean fromWindow) {
        super.onHide(fromWindow);
        adapter.resumeContent();
        visible = false;
        MineStringSetCache.clear();
        // The same loop as notifyChildrenVisibility(false): each on-screen MineViewHolder is told
        // it is now hidden.
        if (layoutManager.getChildCount() > 0) {
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            for (int i = 0; i <= (lastPos - firstPos); i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null && holder instanceof MineViewHolder) {
                        ((MineViewHolder) holder).onVisibilityChanged(false);
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object obj) {
        // Only ActionParam events are handled. Type 18 stops adapter animations only while the
        // page is visible, type 20 calls resumeAdv regardless of visibility, and any other type is
        // ignored.
        if (obj instanceof ActionParam) {
            int type = ((ActionParam) obj).getType();
            switch (type) {
                case 18:
                    if (visible) {
                        adapter.stopAnimations();
                    }
                    break;
                case 20:
                    adapter.resumeAdv();
                    break;
                default:
                    break;
            }
        }
    }
}

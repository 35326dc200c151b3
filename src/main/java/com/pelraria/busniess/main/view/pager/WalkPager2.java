/*
 * Shows the step page as a list of cards. It starts with three offline cards typed "step",
 * "today_data" and "walk_bottom_banner", and for VIP users it replaces them with data from
 * StepManager. StepManager returns results through onSuccess, onIllegal or onFailure, each of
 * which stops the pull-to-refresh spinner. Refreshes come from a pull, a reached step target,
 * EventDispatcher events, and onShow when at least five minutes have passed. Non-VIP users never
 * reach StepManager; the adapter is simply given the offline cards again.
 */
package com.pelraria.busniess.main.view.pager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.banner.HomeCardAdapter;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.walk.view.bean.WalkNotice;
import com.pelraria.busniess.walk.view.bean.WalkProgressList;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 步数页面
 */
public class WalkPager2 extends BasePage implements StepManager.StepResultListener, Observer {

    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeCardAdapter adapter;
    private RelativeLayout illegalPrompt;
    /**
     * Holds the offline cards only; data from onSuccess goes straight to the adapter and never
     * lands in this field.
     */
    private List<HomeCardBean> items = new ArrayList<>();

    /**
     * Zero until the first load finishes; onShow compares the current time with it.
     */
    private long lastRefreshTime = 0L;
    /**
     * Lets the first onShow skip the time check, because the constructor already started a load.
     */
    private boolean firstResume = true;
    private boolean firstFocus = true;

    public WalkPager2(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.walk_pager, this);
        initViews();
        // Must run after initViews, because loadData uses the adapter and the refresh layout.
        loadOfflineModules();
        bindListeners();
        EventDispatcher.getInstance().addObserver(this);
    }

    private void initViews() {
        illegalPrompt = (RelativeLayout) findViewById(R.id.rl_illegal_prompt);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setColorSchemeResources(R.color.main_color);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeCardAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    private void loadOfflineModules() {
        items.addAll(getOffLineModuleList());
        // For VIP users, loadData replaces the offline cards once onSuccess arrives; until then
        // the placeholders stay visible.
        loadData();
        BalanceManager.getInstance().refresh(null);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
                StepManager.getInstance().refreshDayMode();
            }
        });

        // StepManager is a shared instance and holds this listener until onDestroy clears it.
        StepManager.getInstance().setTargetListener(new StepManager.TargetReachedListener() {
            @Override
            public void onTargetReached() {
                requestRefresh();
            }
        });
    }

    private void loadData() {
        if (CommonParams.isVip()) {
            // The literal string "null" is passed here; only event 22 passes its own string.
            StepManager.getInstance().loadStepData(activity, this, "null");
        } else {
            adapter.setItems(items);
            refreshLayout.setRefreshing(false);
            // Non-VIP loads count as refreshes, so the five-minute check in onShow also applies to
            // them.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    private List<HomeCardBean> getOffLineModuleList() {
        List<HomeCardBean> list = new ArrayList<>();
        WalkProgressList progressList = new WalkProgressList();
        progressList.setType("step");
        list.add(progressList);
        WalkNotice walkNotice = new WalkNotice();
        walkNotice.setType("today_data");
        list.add(walkNotice);
        HomeCardBean cardList = new HomeCardBean();
        cardList.setType("walk_bottom_banner");
        list.add(cardList);

        return list;
    }

    private void requestRefresh() {
        if (CommonParams.isVip()) {
            StepManager.getInstance().refreshStepData(activity, this, "null");
        } else {
            // Hands the adapter the offline cards again, since the field holds nothing else.
            adapter.setItems(items);
            refreshLayout.setRefreshing(false);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the shared StepManager from calling back into a destroyed
        // page.
        StepManager.getInstance().setTargetListener(null);
        adapter.releaseStep();
        EventDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void onSuccess(List<HomeCardBean> items) {
        // Hides a prompt shown earlier by onIllegal.
        illegalPrompt.setVisibility(View.GONE);
        adapter.setItems(items);
        refreshLayout.setRefreshing(false);
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onShow(boolean anim) {
        super.onShow(anim);
        if (!firstResume) {
            long currentTime = System.currentTimeMillis();
            long localTime = currentTime - lastRefreshTime;
            // 300000 ms is five minutes; for example, a page last refreshed four minutes ago shows
            // without reloading.
            if (localTime >= 300000) {
                requestRefresh();
            }
        } else {
            firstResume = false;
        }
        // The adapter's step updates resume on every showing and pause in onHide.
        adapter.resumeStep();
    }

    @Override
    public void initRoot() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHide(boolean anim) {
        super.onHide(anim);
        adapter.pauseStep();
    }

    @Override
    public void onIllegal() {
        // Shows the prompt and keeps the current cards; a later onSuccess hides it again.
        illegalPrompt.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure() {
        // The cards keep what they show; only the pull-to-refresh spinner stops.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        firstFocus = false;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ActionParam) {
            ActionParam param = (ActionParam) arg;
            int type = param.getType();
            switch (type) {
                // These event types, and 18 and 91 below, all run the same refresh path.
                case 2:
                case 6:
                case 12:
                case 16:
                    requestRefresh();
                    break;
                case 22:
                    Object dataString = param.getData();
                    // The payload is used only when it is a String; anything else is ignored.
                    if (dataString instanceof String) {
                        String dataStr = (String) dataString;
                        StepManager.getInstance().refreshStepData(activity, this, dataStr);
                    }
                    break;
                case 19:
                    adapter.notifyDataSetChanged();
                    break;
                case 18:
                case 91:
                    requestRefresh();
                    break;
                case 31:
                    StepManager.getInstance().detachWebView(activity, null);
                    break;
                default:
                    break;
            }
        }
    }
}

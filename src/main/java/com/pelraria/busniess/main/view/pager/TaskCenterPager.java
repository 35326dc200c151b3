/*
 * Shows the task list page: a list of task rows under a header view, seeded with the default task
 * list from TaskCenterConfig and replaced by each loaded list. Loading runs only for VIP users,
 * through refreshTasks or loadTasks, and the result arrives in onTaskListLoaded. That callback
 * filters the list, reports button exposure once per showing, drops the id "10" row and redraws.
 * It then finds the rows with ids "8" and "7" and may auto-submit task "7". Events from
 * EventDispatcher either act at once or set dirty, so the next onShow does a full refresh.
 */
package com.pelraria.busniess.main.view.pager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.taskcenter.adapter.TaskCenterAdapter;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.taskcenter.manager.TaskCenterConfig;
import com.pelraria.busniess.taskcenter.view.TaskCenterHeadView;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 任务中心页面
 */
public class TaskCenterPager extends BasePage implements TaskListCallback, Observer {

    /**
     * Kept so list, screen and notification helpers have a context without casting later.
     */
    private Activity activity;
    private FrameLayout ffTop;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TaskCenterHeadView headView;
    private LinearLayoutManager layoutManager;
    private TaskCenterAdapter adapter;
    /**
     * The list the adapter was built with; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the current rows.
     */
    private List<TaskCenterItemBean> items = new ArrayList<>();
    /**
     * Time of the last full refresh; onShow compares it with TimeUtils.isToday so the first
     * showing on a new day reloads fully.
     */
    private long lastRefreshTime;
    /**
     * Position of the id "8" row, or -1 when absent; it stays 0 until findSignInIndex runs on the
     * first non-empty list.
     */
    private int signInIndex;
    /**
     * Position of the id "7" row, or -1 when absent; it is recomputed after each removal that
     * shifts positions.
     */
    private int videoIndex;
    /**
     * True between onShow and onHide; update uses it to choose between refreshing now and setting
     * dirty.
     */
    private boolean visible;
    /**
     * Set by events while a full refresh is due; refreshTasks clears it, even for non-VIP users,
     * where nothing is loaded.
     */
    private boolean dirty;
    private boolean loaded;
    /**
     * Armed by onShow and cleared by onHide or the first report, so exposure is reported at most
     * once per showing.
     */
    private boolean reportPending;
    /**
     * Only the first load result stops the spinner with a delay.
     */
    private boolean firstLoad = true;

    /** 这些 id 的任务始终显示，其余任务在 release 为 "1" 时被过滤 */
    int[] knownTaskIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

    public TaskCenterPager(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.task_center_pager, this);
        initViews();
        EventDispatcher.getInstance().addObserver(this);
    }

    /**
     * 判断 id 是否在已知任务列表中
     */
    private boolean isKnownTaskId(String id) {
        // A value that matches none of the ids from 1 to 17 gives false, so that task falls to the
        // release check.
        int intId = NumberUtils.parseInt(id);
        for (int knownId : knownTaskIds) {
            if (knownId == intId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤任务列表：非已知 id 且 release 为 "1" 的任务不显示
     */
    private List<TaskCenterItemBean> filterItems(List<TaskCenterItemBean> items) {
        // A new list is built, so the caller's list is never changed. For example, id "20" with
        // release "1" is dropped, id "20" with no extra is kept, and id "3" with release "1" is
        // kept because it is known.
        List<TaskCenterItemBean> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TaskCenterItemBean item = items.get(i);
            boolean filter = false;

            //已知 id 的任务始终保留
            boolean knownId = isKnownTaskId(item.getId());

            //过滤 release 字段
            if (!knownId) {
                TaskCenterItemBean.TaskCenterItemExtraBean extra = item.getExtra();
                if (extra != null) {
                    boolean release = TextUtils.equals(extra.getRelease(), "1");
                    filter = release;
                }
            }
            if (!filter) {
                result.add(item);
            }
        }
        return result;
    }

    private void initViews() {
        ffTop = (FrameLayout) findViewById(R.id.ff_top);
        headView = (TaskCenterHeadView) findViewById(R.id.task_head_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to 20 off-screen row views cached instead of rebinding them.
        recyclerView.setItemViewCacheSize(20);

        refreshLayout.setColorSchemeResources(R.color.main_color);

        // Vertical scrolling is turned off in the layout manager, so the RecyclerView never
        // scrolls its own rows.
        layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        items.addAll(TaskCenterConfig.getInstance().getDefaultTaskList());
        adapter = new TaskCenterAdapter(items, activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Non-VIP users can pull, but the spinner is stopped at once and nothing is
                // loaded.
                if (CommonParams.isVip()) {
                    refreshTasks();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        View topView = findViewById(R.id.view_top);
        ScreenUtils.fitStatusBar(activity, topView);
    }

    private void completeVideoTask() {
        // Every guard must pass: the row exists, the user is VIP, the widget flag is set, and the
        // index is still inside the list.
        if (videoIndex == -1 || !CommonParams.isVip() || !WalkAppWidgetProvider.widgetEnabled || videoIndex >= items.size()) {
            return;
        }
        final TaskCenterItemBean bean = items.get(videoIndex);
        // Status 0 is the only state that is submitted, so a row already at 1 is not sent again.
        if (bean == null || bean.getStatus() != 0) {
            return;
        }
        TaskApi.submitTask("7", new RewardCallback() {
            @Override
            public void onRewardReset() {
            }

            @Override
            public void onRewardGranted(String coinStr, String coinGiantStr, int coin, int coinGiant, int canReceiveCount, int canReceiveWork) {
                // The captured bean object is updated, not a position, so the right row changes
                // even if the list was replaced before the reply.
                bean.setStatus(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshTasks() {
        dirty = false;
        if (CommonParams.isVip()) {
            loadTasks();
            lastRefreshTime = System.currentTimeMillis();
            // The head view registers its listeners only after a load was started.
            headView.registerListeners();
        }
    }

    private void loadTasks() {
        // Coin balance and task list load side by side; only the task list comes back through this
        // page's callbacks.
        headView.loadCoinBalance();
        TaskCenterConfig.getInstance().loadTaskList(this);
    }

    /**
     * 移除 id 为 10 的任务
     */
    private void removeItem10() {
        // Only the first match is removed; the break also stops the loop from skipping the element
        // that shifts into slot i.
        for (int i = 0; i < items.size(); i++) {
            TaskCenterItemBean item = items.get(i);
            if (TextUtils.equals(item.getId(), "10")) {
                items.remove(i);
                break;
            }
        }
    }

    private void findSignInIndex() {
        for (int i = 0; i < items.size(); i++) {
            TaskCenterItemBean item = items.get(i);
            if (TextUtils.equals(item.getId(), "8")) {
                signInIndex = i;
                return;
            }
        }
        signInIndex = -1;
    }

    private void findVideoIndex() {
        for (int i = 0; i < items.size(); i++) {
            TaskCenterItemBean item = items.get(i);
            if (TextUtils.equals(item.getId(), "7")) {
                videoIndex = i;
                return;
            }
        }
        videoIndex = -1;
    }

    /**
     * 上报页面上按钮的曝光
     */
    private void reportTaskButtons() {
        // Skipped unless onShow armed it, so list reloads during one showing report only once.
        if (!reportPending) {
            return;
        }
        reportPending = false;
        for (int i = 0; i < items.size(); i++) {
            TaskCenterItemBean itemBean = items.get(i);
            // Only rows of item type 1 are reported.
            if (itemBean.getItemType() != 1) {
                continue;
            }
            int itemId = NumberUtils.parseInt(itemBean.getId());
            String taskName = "";
            String materielId = "";
            switch (itemId) {
                case 1: {
                    taskName = "新人福利任务按钮";
                    materielId = "b0ed0757db4433cb";
                    break;
                }
                case 2: {
                    taskName = "填写邀请码任务按钮";
                    materielId = "c5afb1ad99b5f70a";
                    break;
                }
                case 3: {
                    taskName = "绑定微信号任务按钮";
                    materielId = "0f086d18810ee866";
                    break;
                }
                case 4: {
                    taskName = "绑定手机号任务按钮";
                    materielId = "6bf5722391e9fa33";
                    break;
                }
                case 5: {
                    taskName = "完成第一笔提现任务按钮";
                    materielId = "b96cfc48f4010087";
                    break;
                }
                case 6: {
                    taskName = "开启签到提醒任务按钮";
                    materielId = "3d751ec2a8856929";
                    break;
                }
                case 7: {
                    taskName = "步数小工具任务按钮";
                    materielId = "45f1374d0a46a80a";
                    // A status-0 id 7 row also sends a second report for the entry under its own
                    // materiel id.
                    if (itemBean.getStatus() == 0) {
                        TaskReporter.reportClick("添加入口", "c5874c5963e7cf29", "1", null);
                    }
                    break;
                }
                case 8: {
                    taskName = "开启推送任务按钮";
                    materielId = "14b5e98867ff0dfe";
                    break;
                }
                case 9: {
                    taskName = "邀请好友赚金币任务按钮";
                    materielId = "7d3665a2e93842b3";
                    break;
                }
                case 10: {
                    taskName = "看视频任务按钮";
                    materielId = "f7d06b370a3ecad8";
                    break;
                }
                case 11: {
                    taskName = "每日分享任务按钮";
                    materielId = "c85b00876091cd45";
                    break;
                }
                case 12: {
                    taskName = "目标步数任务按钮";
                    materielId = "30113c3ea0384682";
                    break;
                }
                case 13: {
                    taskName = "达标赛任务按钮";
                    materielId = "c3fed2803317c0b7";
                    break;
                }
                case 17: {
                    taskName = "阶段步数补领任务按钮";
                    materielId = "e1d477c4f192e2fa";
                    break;
                }
                case 16: {
                    taskName = "我的成就任务按钮";
                    materielId = "586b9766cc159ed4";
                    break;
                }
                default: {
                    // Unlisted ids, such as 14 and 15, take their materiel id from the task's
                    // extra data and are skipped when that is absent or empty.
                    TaskCenterItemBean.TaskCenterItemExtraBean extra = itemBean.getExtra();
                    if (extra != null) {
                        materielId = extra.getMateriel_id();
                    }
                }
            }
            if (!TextUtils.isEmpty(materielId)) {
                TaskReporter.reportClick(taskName, materielId, String.valueOf(itemBean.getStatus()), null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void onTaskListLoaded(List<TaskCenterItemBean> taskList) {
        if (firstLoad) {
            firstLoad = false;
            // On the first load the spinner is stopped 500 ms later instead of at once.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        } else {
            refreshLayout.setRefreshing(false);
        }

        // A null or empty result keeps the rows already shown.
        if (taskList != null && !taskList.isEmpty()) {
            List<TaskCenterItemBean> filteredList = filterItems(taskList);
            items.clear();
            items.addAll(filteredList);

            // Reporting runs before removeItem10, so an id "10" row is still reported although it
            // is then hidden.
            reportTaskButtons();
            removeItem10();
            adapter.notifyDataSetChanged();

            // Both indices are looked up after removal and notify, so they match the positions the
            // adapter now shows.
            findSignInIndex();
            findVideoIndex();
            // Must follow findVideoIndex, because it reads videoIndex.
            completeVideoTask();
        }
    }

    @Override
    public void onTaskListEmpty() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onShow(boolean anim) {
        super.onShow(anim);
        reportPending = true;
        StepManager.getInstance().refreshDayMode();
        visible = true;
        if (!loaded) {
            loaded = true;
            // Posting delays the first refresh until the layout has been attached, so the spinner
            // can be shown; non-VIP users get no spinner and no load.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (CommonParams.isVip()) {
                        refreshLayout.setRefreshing(true);
                        refreshTasks();
                    }
                }
            });
        } else if (dirty || !TimeUtils.isToday(lastRefreshTime)) {
            refreshTasks();
        } else {
            loadTasks();
        }
        headView.updateVideoStatus();
    }

    @Override
    public void onHide(boolean anim) {
        super.onHide(anim);
        headView.onRefreshEnd();
        // Disarmed so a load finishing while hidden does not report exposure.
        reportPending = false;
        visible = false;
    }

    public void checkPushTask() {
        //通知权限已开启时完成 id 为 8 的任务
        if (signInIndex != -1 && NotificationUtils.isNotificationEnabled(activity)) {
            TaskApi.completePushTask(new RewardCallback() {
                @Override
                public void onRewardReset() {
                }

                @Override
                public void onRewardGranted(String coinStr, String coinGiantStr, int coin, int coinGiant, int canReceiveCount, int canReceiveWork) {
                    // The index is checked again inside the reply, since the list may have been
                    // reloaded or reset while the request was pending.
                    if (signInIndex < items.size()) {
                        items.get(signInIndex).setStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ActionParam) {
            ActionParam param = (ActionParam) arg;
            switch (param.getType()) {
                case 27:
                    // Records the refresh time and registers head listeners without loading the
                    // list.
                    lastRefreshTime = System.currentTimeMillis();
                    headView.registerListeners();
                    return;
                case 25:
                case 28:
                    headView.refreshCoinDisplay();
                    return;
                case 2:
                case 18:
                    // A refresh while hidden is deferred through dirty to the next onShow.
                    if (visible) {
                        refreshTasks();
                    } else {
                        dirty = true;
                    }
                    return;
                case 30:
                case 44:
                case 95:
                    // These types only mark the page for a full refresh on its next showing.
                    dirty = true;
                    return;
                case 6:
                    // Goes back to the default list and head state; the stored indices are not
                    // reset until the next loaded list.
                    items.clear();
                    items.addAll(TaskCenterConfig.getInstance().getDefaultTaskList());
                    adapter.notifyDataSetChanged();
                    headView.resetState();
                    return;
                case 32:
                    for (int i = 0; i < items.size(); i++) {
                        // Marks the first id "6" row as done; nothing happens if none is present.
                        if ("6".equals(items.get(i).getId())) {
                            items.get(i).setStatus(1);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                case 58:
                    adapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    }
}

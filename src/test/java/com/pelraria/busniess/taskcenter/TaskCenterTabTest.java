package com.pelraria.busniess.taskcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.pager.TaskCenterPager;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.common.view.widget.dialog.OpenWidgetDialog;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The make-money tab's jobs, each through the tab as MainActivity hosts it, with the stand-in
 * server answering for a fresh visitor account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TaskCenterTabTest {

    private MainActivity activity;
    private View head;
    private View pager;

    @Before
    public void setUp() {
        AppTestEnv.startServer();
        AppTestEnv.login();
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the main screen and taps the make-money tab; returns once the task list is in. */
    private void openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        head = activity.findViewById(R.id.task_head_view);
        pager = head;
        while (!(pager instanceof TaskCenterPager)) {
            pager = (View) pager.getParent();
        }
        AppTestEnv.waitForBalanceAnswer();
        AppTestEnv.click(activity.findViewById(R.id.rl_makemoney_tab));
        AppTestEnv.waitFor("the server's task list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row("新人福利") != null && !row("新人福利").findViewById(R.id.tv_task_reward).toString().isEmpty()
                        && "立刻领取".equals(button(row("新人福利")));
            }
        });
    }

    private RecyclerView tasks() {
        return pager.findViewById(R.id.recyclerView);
    }

    private String title(int position) {
        View v = tasks().getChildAt(position).findViewById(R.id.tv_task_title);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private View row(String titlePrefix) {
        for (int i = 0; i < tasks().getChildCount(); i++) {
            String t = title(i);
            if (t != null && t.startsWith(titlePrefix)) {
                return tasks().getChildAt(i);
            }
        }
        return null;
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tv_do_task)).getText().toString();
    }

    private void tapTask(String titlePrefix) {
        AppTestEnv.click(row(titlePrefix).findViewById(R.id.task_do_task));
    }

    private View cell(int index) {
        return ((RecyclerView) head.findViewById(R.id.recyclerView_sign)).getChildAt(index);
    }

    private void waitForButton(final String titlePrefix, final String text) {
        AppTestEnv.waitFor(titlePrefix + " shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = row(titlePrefix);
                return row != null && button(row).matches(text);
            }
        });
    }

    private void pullToRefresh() {
        AppTestEnv.pullToRefresh((SwipeRefreshLayout) pager.findViewById(R.id.refreshLayout));
    }

    /** Closes the reward popup the way the user does, with its close button. */
    /** The day's sign-in follows the task list; its reward dialog is closed before a task's own. */
    private void closeSignInReward() {
        AppTestEnv.waitForText(head, R.id.tv_sign_dsc2, "已连续签到1天");
        closeRewardDialog();
    }

    private void closeRewardDialog() {
        Dialog dialog = AppTestEnv.waitForDialog(R.id.reward_tip);
        AppTestEnv.click(dialog.findViewById(R.id.close));
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void headerShowsTheBalanceOfTheServer() {
        openTab();
        // the visitor's only coins are today's sign reward (10, the first step of the ladder)
        AppTestEnv.waitForText(head, R.id.tv_gold, "10");
        assertEquals("≈0.00元", AppTestEnv.text(head, R.id.tv_money));
        assertEquals(10, BalanceManager.getInstance().getCoins());
    }

    @Test
    public void openingTheTabSignsTodayShowsTheRewardAndTheStripFollows() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // not signed yet: the tab's badge offers today's reward with its double (10 + 10)
        AppTestEnv.waitForText(activity.getWindow().getDecorView(), R.id.tv_makemoney_sign, "20");
        openTab();
        Dialog reward = AppTestEnv.waitForDialog(R.id.reward_tip);
        assertTrue(((TextView) reward.findViewById(R.id.reward_tip)).getText().toString().contains("10"));
        AppTestEnv.waitForText(head, R.id.tv_sign_dsc2, "已连续签到1天");
        assertEquals("明日签到可得20金币", AppTestEnv.text(head, R.id.tv_sign_dsc1));
        assertEquals(7, ((RecyclerView) head.findViewById(R.id.recyclerView_sign)).getChildCount());
        // today's cell can now be doubled; tomorrow's shows its day
        assertEquals("可翻倍", AppTestEnv.text(cell(0), R.id.tv_icon_dsc));
        assertEquals("2天", AppTestEnv.text(cell(1), R.id.tv_icon_dsc));
    }

    @Test
    public void doublingTodaysRewardPlaysTheVideoPaysTheExtraAndMarksTheCell() {
        openTab();
        AppTestEnv.waitForText(head, R.id.tv_sign_dsc2, "已连续签到1天");
        AppTestEnv.waitForText(head, R.id.tv_icon_dsc, "可翻倍");
        closeRewardDialog();
        AppTestEnv.click(cell(0).findViewById(R.id.tv_icon_dsc));
        // the stand-in video is watched to the end; the double (isextra 1) pays another 10
        AppTestEnv.waitForCoins(20);
        closeRewardDialog();
        AppTestEnv.waitForText(head, R.id.tv_icon_dsc, "已签");
    }

    @Test
    public void taskListIsSortedClaimableFirstAndACooledDownTaskCountsDown() {
        openTab();
        closeSignInReward();
        // placeholder header row, then status 1 (claimable) before status 0 (to do)
        assertEquals("新人福利", title(1));
        assertEquals("阶段步数补领(0/3)", title(2));
        assertEquals("绑定微信", title(3));
        assertEquals("去完成", button(row("绑定微信")));
        // claiming the step task starts its 10-minute cooldown on the server
        tapTask("阶段步数补领");
        closeRewardDialog();
        pullToRefresh();
        waitForButton("阶段步数补领(1/3)", "(09:5\\d|10:00)");
    }

    @Test
    public void taskButtonsClaimReadyTasksAndStartTheActionOfOthers() {
        openTab();
        closeSignInReward();
        int before = BalanceManager.getInstance().getCoins();
        // status 1: the claim (after its video) adds the bonus to the balance and shows it
        tapTask("阶段步数补领");
        AppTestEnv.waitForCoins(before + 30);
        Dialog reward = AppTestEnv.waitForDialog(R.id.reward_tip);
        assertTrue(((TextView) reward.findViewById(R.id.reward_tip)).getText().toString().contains("30"));
        closeRewardDialog();
        // status 0: the target step task opens the walk tab
        tapTask("完成目标步数");
        Intent walk = AppTestEnv.started(activity, MainActivity.class);
        assertEquals("switch_page_walk", walk.getStringExtra("to_switch_page"));
    }

    @Test
    public void widgetAndPushTasksCompleteWhenTheWidgetIsPlacedAndNotificationsAreOn() {
        // the system tells the app its first home-screen widget was placed
        new WalkAppWidgetProvider().onEnabled(RuntimeEnvironment.getApplication());
        openTab();
        waitForButton("添加步数小工具", "立刻领取");
        tapTask("开启通知");
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitForButton("开启通知", "立刻领取");
    }

    @Test
    public void topRightIconComesFromTheBannerConfigAndItsTapOpensTheTarget() {
        // the splash's start loads the polling config, whose task_right_icon is the icon
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the banner config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BannerManager.getInstance().getPopupBanner() != null;
            }
        });
        openTab();
        AppTestEnv.click(head.findViewById(R.id.im_right_icon));
        // the config's open_style 1 is its page
        assertTrue(AppTestEnv.started(activity, CommonH5Activity.class).getStringExtra("url").endsWith("/h5/daily_welfare.html"));
    }

    @Test
    public void returningToTheForegroundAfterTheWidgetPromoQueriesTheWidgetTask() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the walk tab's widget promo was shown; the user leaves the app and the launcher places the widget
        OpenWidgetDialog.widgetShown = true;
        main.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(),
                WalkAppWidgetProvider.class).setAction(WalkAppWidgetProvider.ACTION_ADD));
        AppTestEnv.idleFor(50);
        main.restart().resume();
        // back in front: get_task_status for the widget task (7) answers, and the hint is shown
        AppTestEnv.waitFor("the widget task's status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !OpenWidgetDialog.widgetShown;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_glod_get_hint),
                AppTestEnv.latestToastText());

        // once the task is reported done and its coins claimed (status 2), the next return says they arrived
        final int[] answers = {0};
        TaskApi.submitTask("7", new RewardCallback() {
            public void onRewardReset() {
            }

            public void onRewardGranted(String name, String eventName, int state, int coin, int currencyType, int wealth) {
                if (++answers[0] == 1) {
                    TaskApi.claimTaskReward("7", this);
                }
            }
        });
        AppTestEnv.waitFor("the widget task's coins", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers[0] == 2;
            }
        });
        OpenWidgetDialog.widgetShown = true;
        main.pause().stop();
        main.restart().resume();
        AppTestEnv.waitFor("the widget task's status again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !OpenWidgetDialog.widgetShown;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_gold_received_hint),
                AppTestEnv.latestToastText());
    }
}

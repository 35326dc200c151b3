package com.pelraria.busniess.walk;

import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.polling.config.PollingConfigParser;
import com.pelraria.busniess.sleep.view.loopview.LoopView;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.manager.StepPollingTimer;
import com.pelraria.busniess.walk.share.ShareStyleLoader;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.busniess.welcome.startup.ServiceStarter;
import com.pelraria.common.service.StepcounterPushService;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk tab's jobs, each through the tab as MainActivity builds it, with the stand-in server
 * answering and the step sensor fed through Robolectric's sensor shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = ShadowWidgetHost.class)
public class WalkTabTest {

    private Sensor stepSensor;
    private MainActivity activity;

    @Before
    public void setUp() {
        stepSensor = WalkTestEnv.setUp();
        AppTestEnv.login(0);
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the app's main screen (walk tab first) with the phone's counter at counterSinceBoot. */
    private void openWalkTab(int counterSinceBoot) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.waitFor("the step card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_step) != null && shadowOf(WalkTestEnv.sensorManager()).getListeners().size() > 0;
            }
        });
        WalkTestEnv.walk(stepSensor, counterSinceBoot);
        WalkTestEnv.waitForStepCounting();
    }

    /** Walks on the phone: the day's server total grows by the steps the next sync reports. */
    private void walkAndSync(int counterSinceBoot, final int expectedSteps) {
        WalkTestEnv.walk(stepSensor, counterSinceBoot);
        AppTestEnv.waitForText(activity, R.id.tv_step, String.valueOf(expectedSteps));
        WalkTestEnv.pullUntil(activity, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StepManager.getInstance().getAndStep() == expectedSteps;
            }
        });
    }


    private Dialog waitForDialog(final int viewId) {
        AppTestEnv.waitFor("a dialog with " + viewId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextActivity(final Class<?> type) {
        final Intent[] found = new Intent[1];
        AppTestEnv.waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void stepCardShowsTheDaysStepsFromTheServerAndTheStageText() {
        openWalkTab(5000);
        walkAndSync(6200, 1200);
        assertEquals("1200", AppTestEnv.text(activity, R.id.tv_step));
        // 1200 steps passed the first stage (1000 steps, 20 coins), which is not claimed yet
        assertEquals("领取20金币", AppTestEnv.text(activity, R.id.tv_login));
    }

    @Test
    public void liveSensorReadingsReachTheCardAndTheWidget() {
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app()));
        final int widget = launcher.createWidget(WalkAppWidgetProvider.class, R.layout.walk_widget_info);
        openWalkTab(5000);
        WalkTestEnv.walk(stepSensor, 5030);
        AppTestEnv.waitForText(activity, R.id.tv_step, "30");
        WalkTestEnv.walk(stepSensor, 5100);
        AppTestEnv.waitForText(activity, R.id.tv_step, "100");
        assertEquals(100, StepManager.getInstance().getTodayStep());
        final View widgetView = launcher.getViewFor(widget);
        AppTestEnv.waitFor("widget steps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "100".equals(((TextView) widgetView.findViewById(R.id.tv_step_count)).getText().toString());
            }
        });
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void backgroundSyncPostsTheStepsOnTheConfiguredInterval() throws Exception {
        BackgroundTasks.startBackgroundTasks();
        // the cloud config's sync_step_cloud sets the interval and starts the timer
        final Field task = StepPollingTimer.class.getDeclaredField("task");
        task.setAccessible(true);
        AppTestEnv.waitFor("the polling timer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return task.get(StepPollingTimer.getInstance()) != null;
            }
        });
        openWalkTab(5000);
        WalkTestEnv.walk(stepSensor, 5400);
        AppTestEnv.waitForText(activity, R.id.tv_step, "400");
        final String keyBefore = SpUtils.getString3("step_interface_lastkey", "");
        // the timer's turn comes (its task, as the Timer runs it)
        ((TimerTask) task.get(StepPollingTimer.getInstance())).run();
        AppTestEnv.waitFor("the timer's sync answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !keyBefore.equals(SpUtils.getString3("step_interface_lastkey", ""));
            }
        });
        // the server counted the 400 steps of that sync
        WalkTestEnv.pullUntil(activity, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StepManager.getInstance().getAndStep() == 400;
            }
        });
    }

    @Test
    public void dialogStylesAreFetchedAtStartup() {
        ServiceStarter.startServices(app());
        AppTestEnv.waitFor("styles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShareStyleLoader.getGoldDiaStyle() == 1 && ShareStyleLoader.getRewardVideoStyle() == 1;
            }
        });
        assertEquals(1, SpUtils.getInt2("key_after_video_fullscreen_reward_dia_style", 0));
    }

    @Test
    public void collectingAGoldBubblePaysItAndItsDoubleAfterTheVideo() {
        openWalkTab(5000);
        final int before = BalanceManager.getInstance().getCoins();
        final View bubble = activity.findViewById(R.id.luck_bubble_one);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // bubble type 1 of the server's catalogue pays 10 coins
        AppTestEnv.click(bubble.findViewById(R.id.ll_luck));
        AppTestEnv.waitForCoins(before + 10);
        Dialog reward = waitForDialog(R.id.rl_double_reward);
        // the collected bubble is gone from the card
        assertEquals(View.GONE, bubble.getVisibility());
        AppTestEnv.click(reward.findViewById(R.id.rl_double_reward));
        // the stand-in video is watched to the end, so the doubled award ("1d") is paid
        AppTestEnv.waitForCoins(before + 20);
    }

    @Test
    public void claimingTheStageRewardPaysItAndTheVideoDoublesIt() {
        openWalkTab(5000);
        walkAndSync(6200, 1200);
        final int before = BalanceManager.getInstance().getCoins();
        AppTestEnv.click(activity.findViewById(R.id.tv_login));
        AppTestEnv.waitForCoins(before + 20);
        // the claimed stage points at the next one
        AppTestEnv.waitForText(activity, R.id.tv_login, "3000步领50金");
        // the cash dialog offers the double: the video is watched, then "5d" pays the same again
        Dialog cash = waitForDialog(R.id.double_reward);
        AppTestEnv.click(cash.findViewById(R.id.double_reward));
        AppTestEnv.waitForCoins(before + 40);
    }

    @Test
    public void dailyGoalIsReadFromTheServerAndSavedFromThePicker() {
        openWalkTab(5000);
        AppTestEnv.waitForText(activity, R.id.tv_target_step, "目标6000步");
        AppTestEnv.click(activity.findViewById(R.id.ll_target_step));
        Dialog picker = waitForDialog(R.id.loopView_pick_scroller);
        LoopView wheel = picker.findViewById(R.id.loopView_pick_scroller);
        // rows 2000, 3000, ... : row 6 is 8000
        wheel.setCurrentPosition(6);
        AppTestEnv.click(picker.findViewById(R.id.tv_confirm_pick_scroller));
        AppTestEnv.waitForText(activity, R.id.tv_target_step, "目标8000步");
        assertEquals("8000", StepManager.getInstance().getTargetStep());
    }

    @Test
    public void todayCardShowsDistanceCaloriesAndYesterdaysSteps() {
        openWalkTab(5000);
        walkAndSync(6200, 1200);
        // the server's answer: 1200 steps x 0.0007 km, x 0.04 kcal
        AppTestEnv.waitForText(activity, R.id.tv_distance, "0.84");
        assertEquals("48.0", AppTestEnv.text(activity, R.id.txt_calories));
        assertEquals("0", AppTestEnv.text(activity, R.id.tv_yesterday_step));
    }

    @Test
    public void activityBubbleTakesTheCollectedBubblesPlaceAndOpensItsPage() {
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("cloud config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getBoolean2("polling_activity_bubble_on_off", false);
            }
        });
        openWalkTab(5000);
        AppTestEnv.click(activity.findViewById(R.id.luck_bubble_one).findViewById(R.id.ll_luck));
        // the server's first activity ("去走路", type 11) shows where the gold bubble was
        AppTestEnv.waitFor("activity bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findBubbleWithPrompt("去走路") != null;
            }
        });
        AppTestEnv.click(findBubbleWithPrompt("去走路").findViewById(R.id.ll_luck));
        Intent tab = nextActivity(MainActivity.class);
        assertEquals("switch_page_walk", tab.getStringExtra("to_switch_page"));
    }

    private View findBubbleWithPrompt(String prompt) {
        int[] ids = {R.id.luck_bubble_one, R.id.luck_bubble_two, R.id.luck_bubble_three, R.id.luck_bubble_four};
        for (int id : ids) {
            View b = activity.findViewById(id);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                TextView t = b.findViewById(R.id.tv_prompt);
                if (t.getVisibility() == View.VISIBLE && prompt.equals(t.getText().toString())) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void homeBannersComeFromTheConfigAndOpenByTheirStyle() {
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("cloud config banners", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.pelraria.busniess.walk.manager.BannerManager.getInstance().getMiddleBanners().size() == 4
                        && "天气".equals(com.pelraria.busniess.walk.manager.BannerManager.getInstance().getMiddleBanners().get(0).getTitle());
            }
        });
        openWalkTab(5000);
        final RecyclerView[] grid = new RecyclerView[1];
        AppTestEnv.waitFor("banner card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View bottom = activity.findViewById(R.id.recyclerView_bottom);
                if (bottom == null) {
                    return false;
                }
                grid[0] = ((View) bottom.getParent()).findViewById(R.id.recyclerView);
                return grid[0] != null && grid[0].getChildCount() == 4;
            }
        });
        RecyclerView bottom = activity.findViewById(R.id.recyclerView_bottom);
        assertEquals(2, bottom.getAdapter().getItemCount());
        // "赚钱" has open_style 3: the make-money tab
        AppTestEnv.click(grid[0].getChildAt(2));
        Intent tab = nextActivity(MainActivity.class);
        assertEquals("switch_page_make_money", tab.getStringExtra("to_switch_page"));
        // "达标赛" has open_style 5: the walk match
        AppTestEnv.click(grid[0].getChildAt(3));
        nextActivity(com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity.class);
    }

    @Test
    public void weatherBadgeShowsTheCitysWeatherAndOpensItsPage() {
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the user's city", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !android.text.TextUtils.isEmpty(com.pelraria.business.app.settings.CommonParams.getCity());
            }
        });
        openWalkTab(5000);
        // the server's own location is 海淀区, one of the districts of its 北京 entry (3°C)
        AppTestEnv.waitForText(activity, R.id.tv_weather, "3°C");
        AppTestEnv.click(activity.findViewById(R.id.ll_weather));
        assertNotNull(nextActivity(CommonH5Activity.class));
    }

    @Test
    public void withTheLocalPushOnANewReadingReachesTheStepNotification() {
        new PollingConfigParser().parse("{\"local_push_new_3\":{\"onoff\":true,\"show_type\":1,\"text\":\"继续走路\",\"time\":3600}}");
        openWalkTab(5000);
        WalkTestEnv.walk(stepSensor, 5030);
        AppTestEnv.waitForText(activity, R.id.tv_step, "30");
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) {
            // what the earlier readings started
        }
        WalkTestEnv.walk(stepSensor, 5100);
        AppTestEnv.waitForText(activity, R.id.tv_step, "100");
        // the card's poll, a second later, starts the step service with the day's steps (an
        // earlier poll's start may still arrive first, on the service's worker thread)
        final Notification[] n = new Notification[1];
        AppTestEnv.waitFor("the step service shows the new reading", 20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                    if (StepcounterPushService.class.getName().equals(i.getComponent().getClassName())) {
                        ServiceController<StepcounterPushService> service = Robolectric.buildService(StepcounterPushService.class, i)
                                .create().startCommand(0, 1);
                        n[0] = shadowOf(service.get()).getLastForegroundNotification();
                    }
                }
                return n[0] != null && "100步".equals(n[0].extras.getString(Notification.EXTRA_TEXT));
            }
        });
        assertEquals("继续走路", n[0].extras.getString(Notification.EXTRA_TITLE));
    }
}

package com.pelraria.busniess.main;

import android.app.Application;
import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.fenvenex.shadow.mediation.source.j;
import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.main.view.dialog.PrivacyAgainDialog;
import com.pelraria.busniess.main.view.dialog.PrivacyPolicyDialog;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.polling.config.PollingConfigParser;
import com.pelraria.busniess.push.PushJumpActivity;
import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.common.view.activity.EmptyLaunchActivity;
import com.pelraria.common.view.activity.H5WakeUpActivity;
import com.pelraria.common.view.widget.dialog.NewUserDialog;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.walkmonkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start and its main screen, from the launcher: splash to main screen, the cloud
 * config, the tabs and the back key.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
        AppTestEnv.agreedBefore(app);
    }

    /** The launcher's splash hands on to the main screen and forwards the launch extras. */
    @Test
    public void launchShowsSplashThenMainScreenWithLaunchExtras() {
        Intent launch = new Intent(app, WelcomeActivity.class).putExtra("intent_tag", 4).putExtra("intent_url", "u");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        AppTestEnv.idleFor(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("intent_tag", 0));
        assertEquals("u", next.getStringExtra("intent_url"));
        assertTrue(welcome.get().isFinishing());

        // intent_tag 4 opens the mine tab
        Robolectric.buildActivity(MainActivity.class, next).setup();
        AppTestEnv.idleFor(500);
        assertEquals("_Mine", MainActivity.currentTabKey);
    }

    /** A tag above 0 only: without one nothing is forwarded. */
    @Test
    public void launchWithoutTagForwardsNothing() {
        Intent launch = new Intent(app, WelcomeActivity.class).putExtra("intent_url", "u");
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        AppTestEnv.idleFor(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras() == null || !next.getExtras().containsKey("intent_url"));
    }

    /**
     * The splash starts the cloud-config poller: the config is posted to the server, its sections
     * are stored and event 24 is posted; the main screen builds its tabs from what was stored.
     */
    @Test
    public void cloudConfigIsFetchedStoredAndShapesTheTabs() {
        final List<Integer> events = AppTestEnv.recordEvents();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTestEnv.waitFor("config stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (events) {
                    // the poller's thread keeps the answer after it posted the event
                    return events.contains(24) && ConfigPoller.lastResponse.contains("act_channel_onoff");
                }
            }
        });
        assertTrue(SpUtils.getString3("polling_home_tab_channel_config_info", "").contains("\"onoff\":true"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.rl_huodong_tab).getVisibility());
        assertEquals("活动", ((TextView) main.findViewById(R.id.tv_huodong)).getText().toString());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.rl_look_tab).getVisibility());
    }

    /** The tab bar switches the pages; a to_switch_page intent does too. */
    @Test
    public void tabBarAndSwitchIntentSelectPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppTestEnv.idleFor(500);
        assertEquals("_Walk", MainActivity.currentTabKey);

        main.findViewById(R.id.rl_makemoney_tab).performClick();
        AppTestEnv.idleFor(600);
        assertEquals("_MakeMoney", MainActivity.currentTabKey);

        controller.newIntent(new Intent(app, MainActivity.class).putExtra("to_switch_page", "switch_page_mine"));
        AppTestEnv.idleFor(600);
        assertEquals("_Mine", MainActivity.currentTabKey);
    }

    /** The first back press only warns; a second one within 2 s leaves, a later one warns again. */
    @Test
    public void backPressTwiceWithinIntervalExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppTestEnv.idleFor(300);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.exit_app), AppTestEnv.latestToastText());
        ShadowToast.reset();
        // 2.1 s later the window has passed: a warning again, not an exit
        AppTestEnv.sleep(2100);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.exit_app), AppTestEnv.latestToastText());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        ShadowToast.reset();
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(null, AppTestEnv.latestToastText());
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }


    /**
     * On a first start the privacy dialog shows; its links open their pages, a refusal asks
     * again, and agreeing stores the consent and asks for the permissions (request 1000).
     */
    @Test
    public void privacyDialogOnFirstStartAgreeAsksForPermissions() {
        AppTestEnv.firstStart(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(400);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PrivacyPolicyDialog);

        policy.findViewById(R.id.tv_service_agreement).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.taskUrl, page.getStringExtra("url"));
        AppTestEnv.idleFor(600);
        policy.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(UrlConstants.rankUrl, shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        AppTestEnv.idleFor(600);
        AppTestEnv.agree(policy);
        assertFalse(policy.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        List<String> asked = java.util.Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.READ_PHONE_STATE));
        // the device is located only with both
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(asked.contains(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    /** Refusing the policy shows the second ask; refusing that ends the process. */
    @Test
    public void privacyRefusedTwiceEndsTheApp() {
        AppTestEnv.firstStart(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(400);
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.tv_disagree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyAgainDialog);
        assertFalse(policy.isShowing());

        AppTestEnv.idleFor(600);
        Integer status = AppTestEnv.exitStatusOf(again.findViewById(R.id.tv_disagree));
        assertEquals(Integer.valueOf(0), status);
        assertTrue(SpUtils.getBoolean2("key_show_bdd_privacy_policy", false));
    }

    /**
     * A first start: agreeing and granting what the app asks brings the visitor login, then the
     * new-user dialog; opening it claims the server's bonus and the balance follows.
     */
    @Test
    public void newUserBonusDialogOnTheFirstStartClaimsTheReward() {
        AppTestEnv.firstStart(app);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTestEnv.idleFor(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestEnv.idleFor(400);
        AppTestEnv.agree(ShadowDialog.getLatestDialog());
        AppTestEnv.grantRequestedPermissions(main);
        AppTestEnv.waitFor("new-user dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NewUserDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_unopen).performClick();
        AppTestEnv.waitFor("bonus shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.findViewById(R.id.rl_opened).getVisibility() == View.VISIBLE;
            }
        });
        String bonus = ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString();
        assertTrue(bonus, Integer.parseInt(bonus) > 0);
        assertEquals(Integer.parseInt(bonus), BalanceManager.getInstance().getCoins());
    }

    /** The start-up fetches the system messages; an unread one marks the mine tab. */
    @Test
    public void unreadSystemMessageMarksTheMineTab() {
        AppTestEnv.login();
        SpUtils.putBooleanSync("key_mine_achievement_redpoint", false);
        // no unread message known yet: the tab bar shows no red point
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, before.get().findViewById(R.id.iv_mine_redpoint).getVisibility());
        before.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();

        // the server greets a new account with a notice, which the start-up fetches
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTestEnv.idleFor(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final View redPoint = main.findViewById(R.id.iv_mine_redpoint);
        AppTestEnv.waitFor("mine tab marked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return redPoint.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The activity tab loads the banner's page with a time token when first shown. */
    @Test
    public void activityTabLoadsTheBannerPage() {
        SpUtils.putString3("polling_home_tab_channel_config_info",
                "{\"onoff\":true,\"title\":\"活动\",\"jump_url\":\"https://localhost:18443/h5/drink_water.html\",\"mer_id\":\"a1\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        main.findViewById(R.id.rl_huodong_tab).performClick();
        AppTestEnv.idleFor(600);
        assertEquals("_HuoDong", MainActivity.currentTabKey);
        WebView web = AppTestEnv.find(main.findViewById(R.id.ll_huodong), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://localhost:18443/h5/drink_water.html?timeToken="));
    }

    /**
     * The config decides the tabs: look on adds the content page (the content SDK's fragment),
     * activity off removes the activity tab, audit mode removes the make-money tab.
     */
    @Test
    public void configTurnsTabsOnAndOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        new PollingConfigParser().parse("{\"kankan_channel_onoff\":{\"onoff\":true},"
                + "\"act_channel_onoff\":{\"onoff\":false,\"title\":\"活动\",\"jump_url\":\"x\"},"
                + "\"app_audit\":{\"onoff\":true}}");
        AppTestEnv.idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_look_tab).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_makemoney_tab).getVisibility());
        main.findViewById(R.id.rl_look_tab).performClick();
        AppTestEnv.idleFor(600);
        assertEquals("_Look", MainActivity.currentTabKey);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.content_container));

        new PollingConfigParser().parse("{\"kankan_channel_onoff\":{\"onoff\":false},"
                + "\"act_channel_onoff\":{\"onoff\":false,\"title\":\"活动\",\"jump_url\":\"x\"},"
                + "\"app_audit\":{\"onoff\":false}}");
        AppTestEnv.idleFor(500);
        assertEquals(View.GONE, main.findViewById(R.id.rl_look_tab).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_huodong_tab).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_makemoney_tab).getVisibility());
        // the look page was shown, so the pager falls back to the walk tab
        assertEquals("_Walk", MainActivity.currentTabKey);
    }

    /** The config's first-install jump opens its tab, unless the user touched the screen first. */
    @Test
    public void firstInstallJumpOpensItsTabUntilTheUserTouches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        new PollingConfigParser().parse("{\"first_installation_jump\":{\"tag\":\"5\",\"url\":\"\"}}");
        AppTestEnv.idleFor(500);
        assertEquals("_Walk", MainActivity.currentTabKey);

        // a main screen that opens after the config arrived, untouched, jumps
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        assertEquals("_MakeMoney", MainActivity.currentTabKey);
    }

    /**
     * Deep link: the custom scheme opens the page it names with its params, and the main screen
     * then offers the way back to the other app.
     */
    @Test
    public void customSchemeOpensThePageAndOffersTheWayBack() {
        AppTestEnv.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        shadowOf(app).clearNextStartedActivities();
        Uri link = Uri.parse("walkmonkey://app/open?url=" + Uri.encode("https://localhost:18443/h5/weather.html")
                + "&gowhere=5&qd=c1&backurl=" + Uri.encode("https://other.example/back"));
        Robolectric.buildActivity(H5WakeUpActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        AppTestEnv.idleFor(200);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("https://localhost:18443/h5/weather.html") && url.contains("gowhere=5"));

        controller.pause().resume();
        AppTestEnv.idleFor(300);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_back_other_app).getVisibility());
    }

    /** A push click (manifest entry or notification relay) opens the tab its payload names. */
    @Test
    public void pushClickOpensTheTabItNames() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        shadowOf(app).clearNextStartedActivities();
        Intent push = new Intent(app, PushJumpActivity.class).putExtra("st_payload", "{\"p\":\"{\\\"push_type\\\":3}\"}");
        Robolectric.buildActivity(PushJumpActivity.class, push).setup();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        controller.newIntent(tab);
        AppTestEnv.idleFor(600);
        assertEquals("_MakeMoney", MainActivity.currentTabKey);

        Intent relay = new Intent(app, EmptyLaunchActivity.class).setAction("key_st_push")
                .putExtra("key_push_data", "{\"push_type\":4}");
        Robolectric.buildActivity(EmptyLaunchActivity.class, relay).setup();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        AppTestEnv.idleFor(600);
        assertEquals("_Mine", MainActivity.currentTabKey);
    }

    /** Back from the background after longer than the config's time, the walk tab shows again. */
    @Test
    public void returnsToWalkTabAfterLongBackground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestEnv.idleFor(500);
        controller.get().findViewById(R.id.rl_mine_tab).performClick();
        AppTestEnv.idleFor(600);
        assertEquals("_Mine", MainActivity.currentTabKey);
        new PollingConfigParser().parse("{\"full_refresh_cloud\":{\"onoff\":true,\"time\":1800}}");
        AppTestEnv.idleFor(300);

        // 20 minutes away: stays
        controller.pause().stop();
        AutoSwitchManager.setLastBackgroundTime(System.currentTimeMillis() - 20 * 60 * 1000L);
        shadowOf(app).clearNextStartedActivities();
        controller.restart().resume();
        AppTestEnv.idleFor(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        // 31 minutes away: back to walk
        controller.pause().stop();
        AutoSwitchManager.setLastBackgroundTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        controller.restart().resume();
        AppTestEnv.idleFor(300);
        Intent walk = shadowOf(app).getNextStartedActivity();
        assertEquals("switch_page_walk", walk.getStringExtra("to_switch_page"));
        controller.newIntent(walk);
        AppTestEnv.idleFor(600);
        assertEquals("_Walk", MainActivity.currentTabKey);
    }

    /** The shared reward dialog shows the reward of its RewardInfo (the ad slot has no fill). */
    @Test
    public void rewardDialogShowsTheReward() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestEnv.idleFor(500);
        RewardInfo info = new RewardInfo();
        info.popType = "poptask";
        info.type = 1;
        info.goldCount = 88;
        info.totalGoldCount = 1288;
        RewardDialogHelper.loadAndShow(main, new j(), true, info, null);
        AppTestEnv.waitFor("reward dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        String texts = AppTestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("88"));
    }
}

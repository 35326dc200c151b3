package com.pelraria.busniess.walkmatch;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.busniess.walkmatch.presenter.WalkMatchRequest;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.busniess.walkmatch.view.dialog.EnlistSuccessDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchPayDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRewardDialog;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk-match jobs from WalkMatchActivity as the app opens it (PageNavigator.openWalkMatch),
 * against the stand-in server and the reward-video stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalkMatchJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
        // a device of its own, so the visitor login opens a fresh account on the server
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "match" + System.nanoTime());
        AppTestEnv.login();
    }

    @After
    public void tearDown() {
        AppTestEnv.setServerClock(Clock.systemDefaultZone());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<WalkMatchActivity> openMatch() {
        PageNavigator.openWalkMatch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WalkMatchActivity.class.getName(), intent.getComponent().getClassName());
        final ActivityController<WalkMatchActivity> match = Robolectric.buildActivity(WalkMatchActivity.class, intent).setup();
        waitLoaded(match.get());
        return match;
    }

    private static void waitLoaded(final WalkMatchActivity activity) {
        AppTestEnv.waitFor("the challenge entrance", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.tv_total_coin).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Tab 2's answer bound: its coin-enlist title. */
    private static void waitTab2(final WalkMatchActivity activity) {
        AppTestEnv.waitFor("tab 2", new Callable<Boolean>() {
            public Boolean call() {
                return "1000金币报名 达标瓜分奖金".equals(AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_enlist_top));
            }
        });
    }

    private static <T extends Dialog> T waitForDialog(final Class<T> type) {
        AppTestEnv.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** The new-user reward of the stand-in server: 1000 coins. */
    private void claimNewUserCoins() {
        final boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.freshRewardUrl, params, new HttpCallback() {
            public void onSuccess(String body) {
                done[0] = true;
            }

            public void onFailure(String body) {
                throw new AssertionError(body);
            }
        });
        AppTestEnv.waitFor("the new-user coins", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    private int serverCoins() {
        final int[] coins = {-1};
        BalanceManager.getInstance().refresh(new BalanceManager.OnBalanceListener() {
            public void onBalance(double money, int gold) {
                coins[0] = gold;
            }
        });
        AppTestEnv.waitFor("the balance", new Callable<Boolean>() {
            public Boolean call() {
                return coins[0] >= 0;
            }
        });
        return coins[0];
    }

    private static void enlistByVideo(WalkMatchActivity activity) {
        AppTestEnv.click(activity.findViewById(R.id.ll_enlist));
        waitForDialog(EnlistSuccessDialog.class);
        waitLoaded(activity);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void pageShowsBothTabsCountdownAndOpensRecordAndRule() {
        final WalkMatchActivity activity = openMatch().get();

        assertEquals("3000步赛", AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_tab_5000));
        assertEquals("8000步赛", AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_tab_8000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_enlist).getVisibility());
        assertTrue(AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_join_num).startsWith("已有"));

        AppTestEnv.click(activity.findViewById(R.id.rl_tab_8000));
        waitTab2(activity);

        AppTestEnv.click(activity.findViewById(R.id.iv_record));
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getStringExtra("url").startsWith(UrlConfig.walkMatchRecordH5Url + "?"));
        AppTestEnv.click(activity.findViewById(R.id.iv_rule));
        Intent rule = shadowOf(app).getNextStartedActivity();
        assertTrue(rule.getStringExtra("url").startsWith(UrlConfig.walkMatchRuleH5Url + "?"));
    }

    @Test
    public void enlistByVideoPostsTheApplicationAndShowsTheTimeline() {
        final WalkMatchActivity activity = openMatch().get();
        AppTestEnv.click(activity.findViewById(R.id.ll_enlist));
        EnlistSuccessDialog dialog = waitForDialog(EnlistSuccessDialog.class);
        assertNotNull(dialog.findViewById(com.pelraria.business.R.id.ll_content));
        waitLoaded(activity);
        AppTestEnv.waitFor("the enlisted state", new Callable<Boolean>() {
            public Boolean call() {
                return "已报名".equals(AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_match_status));
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.ll_enlist).getVisibility());
    }

    @Test
    public void enlistByCoinsPaysAThousandAndTheBalanceFollows() {
        claimNewUserCoins();
        final WalkMatchActivity activity = openMatch().get();
        AppTestEnv.click(activity.findViewById(R.id.rl_tab_8000));
        waitTab2(activity);

        AppTestEnv.click(activity.findViewById(R.id.ll_enlist));
        MatchPayDialog pay = waitForDialog(MatchPayDialog.class);
        assertEquals("立即支付", AppTestEnv.text(pay.getWindow().getDecorView(), R.id.match_pay_button_TextView));
        pay.findViewById(R.id.match_pay_button_TextView).performClick();
        waitForDialog(EnlistSuccessDialog.class);
        assertEquals(0, serverCoins());
    }

    @Test
    public void resultPopupShowsAndItsConfirmEnlistsTheNextPeriod() {
        WalkMatchActivity first = openMatch().get();
        enlistByVideo(first);
        // two days on, the period enlisted for is over and settled: the popup comes with the entrance
        AppTestEnv.setServerClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
        ShadowDialog.reset();

        final WalkMatchActivity activity = openMatch().get();
        MatchRewardDialog popup = waitForDialog(MatchRewardDialog.class);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.match_reward_sad_LinearLayout).getVisibility());
        // a missed period: its line names the period, and no coin number shows
        assertTrue(AppTestEnv.text(popup.getWindow().getDecorView(), R.id.match_reward_sad_TextView).matches("很遗憾，第\\d{8}期未达标"));
        assertFalse(popup.findViewById(R.id.match_reward_number_TextView).isShown());
        assertEquals("报名下一期", AppTestEnv.text(popup.getWindow().getDecorView(), R.id.match_reward_button_TextView));
        popup.findViewById(R.id.match_reward_button_TextView).performClick();
        waitForDialog(EnlistSuccessDialog.class);
        waitLoaded(activity);
        AppTestEnv.waitFor("the next period enlisted", new Callable<Boolean>() {
            public Boolean call() {
                return "已报名".equals(AppTestEnv.text(activity.getWindow().getDecorView(), R.id.tv_match_status));
            }
        });
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void payingNeedsABalanceOfAThousandElseGoesToMakeMoney() {
        final WalkMatchActivity activity = openMatch().get();
        final List<String> paid = new ArrayList<>();
        MatchPayDialog.OnPayConfirmListener listener = new MatchPayDialog.OnPayConfirmListener() {
            public void onConfirm() {
                paid.add("paid");
            }
        };

        MatchPayDialog poor = new MatchPayDialog(activity).setBalance(999).setPeriod("p").setListener(listener);
        poor.show();
        assertEquals("余额不足 去赚金币", AppTestEnv.text(poor.getWindow().getDecorView(), R.id.match_pay_button_TextView));
        poor.findViewById(R.id.match_pay_button_TextView).performClick();
        assertTrue(paid.isEmpty());
        Intent makeMoney = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), makeMoney.getComponent().getClassName());
        assertEquals("switch_page_make_money", makeMoney.getStringExtra("to_switch_page"));

        MatchPayDialog rich = new MatchPayDialog(activity).setBalance(1000).setPeriod("p").setListener(listener);
        rich.show();
        rich.findViewById(R.id.match_pay_button_TextView).performClick();
        assertEquals(1, paid.size());
        assertFalse(rich.isShowing());
    }

    @Test
    public void aFailedEnlistReachesTheEnlistHandlerAndALoadTheLoadHandler() {
        final List<String> calls = new ArrayList<>();
        WalkMatchRequest request = new WalkMatchRequest(new WalkMatchContract.Callback() {
            public void onMatchLoaded(WalkMatchBean data) {
                calls.add("loaded");
            }

            public void onEnlisted(EnlistWalkMatchBean bean) {
                calls.add("enlisted");
            }

            public void onMatchLoadFailed(String data) {
                calls.add("load failed");
            }

            public void onError(String s) {
                calls.add("enlist failed");
            }
        });
        Callable<Boolean> answered = new Callable<Boolean>() {
            public Boolean call() {
                return !calls.isEmpty();
            }
        };

        // no period: refused before any request
        request.enlistWalkMatch(1, "");
        assertEquals("enlist failed", calls.remove(0));
        // the server refuses an application for a period that is not the next one
        request.enlistWalkMatch(1, "19700101");
        AppTestEnv.waitFor("the refused application", answered);
        assertEquals("enlist failed", calls.remove(0));
        request.loadWalkMatch(2);
        AppTestEnv.waitFor("the entrance", answered);
        assertEquals("loaded", calls.remove(0));
    }

    @Test
    public void countdownTicksEverySecondAndStopsInTheBackground() {
        // the server counts down to midnight
        AppTestEnv.notWithin(10000, "24:00");
        ActivityController<WalkMatchActivity> match = openMatch();
        final View root = match.get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        int start = seconds(AppTestEnv.text(root, R.id.tv_countdown_time));
        assertTrue(start > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(start - 3, seconds(AppTestEnv.text(root, R.id.tv_countdown_time)));

        match.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(start - 3, seconds(AppTestEnv.text(root, R.id.tv_countdown_time)));
    }
}

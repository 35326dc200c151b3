package com.pelraria.busniess.sleep;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.bean.SleepHomeBean;
import com.pelraria.busniess.sleep.music.MusicApi;
import com.pelraria.busniess.sleep.music.SleepRequests;
import com.pelraria.busniess.sleep.util.SleepFiles;
import com.pelraria.busniess.sleep.view.activity.SleepHomeActivity;
import com.pelraria.busniess.sleep.view.activity.SleepMusicActivity;
import com.pelraria.busniess.sleep.view.activity.SleepReportActivity;
import com.pelraria.busniess.sleep.view.loopview.LoopView;
import com.pelraria.busniess.sleep.view.widget.SleepBubbleView;
import com.pelraria.busniess.sleep.view.widget.SleepCutDownView;
import com.pelraria.lib.common.utils.TimeUtils;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sleep jobs from SleepHomeActivity as the app opens it (PageNavigator.openSleepHome), against
 * the stand-in server and the reward-video stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SleepJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
        // a device of its own, so the visitor login opens a fresh account on the server
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "sleep" + System.nanoTime());
        AppTestEnv.login();
        // the music files of the stand-in server play as one minute of sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        AppTestEnv.setServerClock(Clock.systemDefaultZone());
    }

    // ------------------------------------------------------------------ helpers

    private SleepHomeActivity openHome() {
        PageNavigator.openSleepHome(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SleepHomeActivity.class.getName(), intent.getComponent().getClassName());
        final SleepHomeActivity home = Robolectric.buildActivity(SleepHomeActivity.class, intent).setup().get();
        AppTestEnv.waitFor("the home and the music list", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = home.findViewById(R.id.recyclerView);
                return list.getAdapter().getItemCount() == 4 && !AppTestEnv.text(home, R.id.tv_sleep_status).isEmpty()
                        && AppTestEnv.text(home, R.id.tv_nickname).contains(AccountManager.getInstance(app).getNickname());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @SuppressWarnings("unchecked")
    private static List<MusicDetailBean> musicList(SleepHomeActivity home) {
        return (List<MusicDetailBean>) AppTestEnv.field(home.findViewById(R.id.sleep_home_SleepView), "musicList");
    }

    /** The next activity the app started, built and shown. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void tapTrack(SleepHomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        AppTestEnv.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Dialog waitForDialog(String what, final Callable<Boolean> shown) {
        AppTestEnv.waitFor(what, shown);
        return ShadowDialog.getLatestDialog();
    }

    /** Sleep state change through the app's own request, waited for. */
    private void reportSleep(boolean start) {
        final boolean[] done = {false};
        MusicApi.reportSleepState(start, new MusicApi.ResultCallback() {
            public void onSuccess(boolean isSleepStart, int award, String msg) {
                done[0] = true;
            }

            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        AppTestEnv.waitFor("the sleep report", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    private SleepHomeBean fetchHome() {
        final SleepHomeBean[] home = {null};
        SleepRequests.fetchSleepHome(new SleepRequests.HomeCallback() {
            public void onSuccess(SleepHomeBean bean) {
                home[0] = bean;
            }

            public void onFailure(String body) {
                throw new AssertionError(body);
            }
        });
        AppTestEnv.waitFor("the sleep home", new Callable<Boolean>() {
            public Boolean call() {
                return home[0] != null;
            }
        });
        return home[0];
    }

    /** The state of the activity's MediaPlayer, as Android's player reports it. */
    private static boolean musicPlaying(SleepMusicActivity activity) {
        MediaPlayer player = (MediaPlayer) AppTestEnv.field(AppTestEnv.field(activity, "musicPlayer"), "player");
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static void press(View view, int action) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens the music screen from the status row while asleep. */
    private ActivityController<SleepMusicActivity> openAsleep() {
        reportSleep(true);
        SleepHomeActivity home = openHome();
        AppTestEnv.click(home.findViewById(R.id.ll_sleep_status));
        ActivityController<SleepMusicActivity> music = next(SleepMusicActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return music;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeLoadsStatusAndMusicAndCachesTheCovers() {
        // the style follows the wall clock when the screen opens: 06:00 or 18:00 may pass meanwhile
        boolean nightBefore = TimeUtils.isNight();
        final SleepHomeActivity home = openHome();
        boolean nightAfter = TimeUtils.isNight();

        assertEquals(ResourceUtils.getString(R.string.sleep_stars_add), AppTestEnv.text(home, R.id.tv_sleep_status));
        int style = shadowOf(home.findViewById(R.id.ll_root).getBackground()).getCreatedFromResId();
        assertTrue(style == (nightBefore ? R.drawable.bg_night_sleep : R.drawable.bg_day_sleep)
                || style == (nightAfter ? R.drawable.bg_night_sleep : R.drawable.bg_day_sleep));
        // no sleep ended today: no bubbles
        assertEquals(View.GONE, home.findViewById(R.id.sbv_one).getVisibility());
        final List<MusicDetailBean> music = musicList(home);
        AppTestEnv.waitFor("the covers cached under asleep/bgm", new Callable<Boolean>() {
            public Boolean call() {
                for (MusicDetailBean bean : music) {
                    if (!SleepFiles.isCoverCached(bean.getLargeImageUrl())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void bubbleClaimShowsTheRewardAndItsDoubleClaimsAgain() {
        reportSleep(true);
        reportSleep(false);
        SleepHomeActivity home = openHome();
        final SleepBubbleView bubble = home.findViewById(R.id.sbv_one);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        int coins = BalanceManager.getInstance().getCoins();

        AppTestEnv.click(bubble);
        Dialog reward = AppTestEnv.waitForDialog(R.id.double_reward);
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.double_reward).getVisibility());
        reward.findViewById(R.id.double_reward).performClick();
        final Dialog first = reward;
        Dialog doubled = waitForDialog("the doubled reward", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != first && d.isShowing();
            }
        });
        // the follow-up offers no second doubling
        assertEquals(View.GONE, doubled.findViewById(R.id.double_reward).getVisibility());
        doubled.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // bubble 1 is 500 stars at 100 stars a coin
        assertEquals(coins + 5, BalanceManager.getInstance().getCoins());
        SleepHomeBean.SleepBubbleBean claimed = null;
        for (SleepHomeBean.SleepBubbleBean b : fetchHome().getStar_list()) {
            if (b.getPosition_type() == 1) {
                claimed = b;
            }
        }
        assertEquals(1, claimed.getIs_got());
    }

    @Test
    public void startSleepingFromTheStatusRowReportsTheStartAndCountsStars() {
        SleepHomeActivity home = openHome();
        AppTestEnv.click(home.findViewById(R.id.ll_sleep_status));
        ActivityController<SleepMusicActivity> music = next(SleepMusicActivity.class);
        final SleepMusicActivity activity = music.get();
        AppTestEnv.waitFor("the start answer", new Callable<Boolean>() {
            public Boolean call() {
                return (Boolean) AppTestEnv.field(activity, "sleeping");
            }
        });
        assertEquals(2, fetchHome().getSleep_status());
        int stars = (Integer) AppTestEnv.field(activity, "starNum");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int counted = (Integer) AppTestEnv.field(activity, "starNum");
        assertTrue("a star a second: " + stars + " -> " + counted, counted >= stars + 3);
        assertEquals("+" + counted, AppTestEnv.text(activity, R.id.sleep_tips_num_TextView));
        assertEquals("长按结束睡眠", AppTestEnv.text(activity, R.id.sleep_LongPressTextView));
    }

    @Test
    public void freeTrackStreamsAndIsStoredPaidTrackUnlocksThroughTheVideo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SleepHomeActivity home = openHome();
        tapTrack(home, 0);
        final SleepMusicActivity music = next(SleepMusicActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(musicPlaying(music));
        assertEquals("开始睡觉赚钱", AppTestEnv.text(music, R.id.sleep_LongPressTextView));
        // opened from a track, the button starts the sleep
        press(music.findViewById(R.id.sleep_LongPressTextView), MotionEvent.ACTION_UP);
        AppTestEnv.waitFor("the start answer", new Callable<Boolean>() {
            public Boolean call() {
                return "长按结束睡眠".equals(AppTestEnv.text(music, R.id.sleep_LongPressTextView));
            }
        });
        assertEquals(2, fetchHome().getSleep_status());
        final String rain = SleepFiles.guessFileName(musicList(home).get(0).getDownloadUrl());
        AppTestEnv.waitFor("the track stored under asleep/bgm", new Callable<Boolean>() {
            public Boolean call() {
                return SleepFiles.isFileCached(rain);
            }
        });

        // the paid track on the home: unlock dialog, video, musicFeeUrl
        final List<Integer> events = AppTestEnv.recordEvents();
        tapTrack(home, 2);
        Dialog unlock = AppTestEnv.waitForDialog(com.pelraria.business.R.id.tv_exchange);
        unlock.findViewById(com.pelraria.business.R.id.tv_exchange).performClick();
        AppTestEnv.waitFor("the unlock", new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(35);
            }
        });
        assertFalse(musicList(home).get(2).isHasFee());
    }

    @Test
    public void closingTheMusicScreenEndsItsTimer() {
        tapTrack(openHome(), 0);
        ActivityController<SleepMusicActivity> music = next(SleepMusicActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(musicPlaying(music.get()));
        music.pause().stop().destroy();
        // the timer's default is 30 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse((Boolean) AppTestEnv.field(music.get(), "countDownFinished"));
    }

    @Test
    public void longPressCountdownEndsTheSleepAndTheDoubleClaimsTheCoinsAgain() {
        ActivityController<SleepMusicActivity> music = openAsleep();
        // two hours asleep: 7200 stars, 72 coins
        AppTestEnv.setServerClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(2)));
        List<Integer> events = AppTestEnv.recordEvents();
        int coins = BalanceManager.getInstance().getCoins();

        press(music.get().findViewById(R.id.sleep_LongPressTextView), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.contains(34));
        Dialog reward = AppTestEnv.waitForDialog(R.id.double_reward);
        assertEquals(1, fetchHome().getSleep_status());
        reward.findViewById(R.id.double_reward).performClick();
        final Dialog first = reward;
        Dialog doubled = waitForDialog("the doubled coins", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != first && d.isShowing();
            }
        });
        doubled.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins + 72, BalanceManager.getInstance().getCoins());
    }

    @Test
    public void reportIconOpensTheReportWithMonthAndDayRows() {
        reportSleep(true);
        reportSleep(false);
        SleepHomeActivity home = openHome();
        AppTestEnv.click(home.findViewById(R.id.iv_sleep_report));
        final SleepReportActivity report = next(SleepReportActivity.class).get();
        AppTestEnv.waitFor("the report rows", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                        report.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
                return list.getAdapter().getItemCount() == 2;
            }
        });
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void starCounterKeepsCountingAcrossAPause() {
        ActivityController<SleepMusicActivity> music = openAsleep();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int before = (Integer) AppTestEnv.field(music.get(), "starNum");
        assertEquals("+" + before, AppTestEnv.text(music.get(), R.id.sleep_tips_num_TextView));

        music.pause();
        assertEquals(before, SpUtils.getInt2("last_star_num" + CommonParams.getNickname(), -1));
        // no ticks while paused; the time away (measured on the wall clock) is added on return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(before, (int) (Integer) AppTestEnv.field(music.get(), "starNum"));
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        music.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int after = (Integer) AppTestEnv.field(music.get(), "starNum");
        assertTrue("the time away is counted: " + before + " -> " + after, after >= before + 3);
    }

    @Test
    public void timerFromTheSettingDialogCountsDownAndPausesTheMusicAtZero() {
        SleepHomeActivity home = openHome();
        tapTrack(home, 1);
        SleepMusicActivity music = next(SleepMusicActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(musicPlaying(music));

        music.findViewById(R.id.cut_down_RelativeLayout).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting.isShowing());
        LoopView wheel = setting.findViewById(R.id.loopView_pick_scroller);
        assertEquals("30", wheel.getSelectItemObj().getValue());
        wheel.setCurrentPosition(0);
        setting.findViewById(R.id.tv_confirm_pick_scroller).performClick();
        assertEquals(5, SpUtils.getInt2("default_cut_down_time", 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        String left = AppTestEnv.text(music, R.id.cut_down_TextView);
        assertTrue(left, left.equals("01:00") || left.equals("00:59"));
        assertTrue(musicPlaying(music));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        assertEquals("00:00", AppTestEnv.text(music, R.id.cut_down_TextView));
        assertFalse(musicPlaying(music));
    }

    @Test
    public void releasingBeforeTheCountdownEndsKeepsSleeping() {
        ActivityController<SleepMusicActivity> music = openAsleep();
        List<Integer> events = AppTestEnv.recordEvents();
        View button = music.get().findViewById(R.id.sleep_LongPressTextView);
        SleepCutDownView countdown = music.get().findViewById(R.id.sleep_music_SleepCutDownView);

        press(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        press(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.GONE, countdown.getVisibility());
        assertFalse(events.contains(34));
        assertFalse(music.get().isFinishing());
        assertEquals(2, fetchHome().getSleep_status());
    }

    @Test
    public void bubbleStatesFollowSleepStatusAndClaims() {
        SleepHomeActivity home = openHome();
        SleepBubbleView bubble = home.findViewById(R.id.sbv_two);
        TextView stars = bubble.findViewById(R.id.tv_stars);
        SleepHomeBean.SleepBubbleBean bean = new SleepHomeBean.SleepBubbleBean();
        bean.setStar(1000);
        bean.setCoin(10);

        bubble.bind(bean, 1, 100, 1, false);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("+1000", stars.getText().toString());

        bean.setIs_got(1);
        bubble.bind(bean, 1, 100, 1, false);
        assertEquals(View.GONE, bubble.getVisibility());

        bubble.bind(new SleepHomeBean.SleepBubbleBean(), 1, 100, 1, false);
        assertEquals(View.GONE, bubble.getVisibility());

        // asleep: the bubble shows and tells to wake up first
        bubble.bind(new SleepHomeBean.SleepBubbleBean(), 2, 100, 1, false);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(ResourceUtils.getString(R.string.sleep_music_unlock_success), stars.getText().toString());
    }
}

package com.pelraria.busniess.taskcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.taskcenter.bean.DateInfo;
import com.pelraria.busniess.taskcenter.bean.SignCalendarBean;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.api.TaskCenterApi;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.view.activity.SignCalendarActivity;
import com.pelraria.busniess.taskcenter.view.widget.CalendarView;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sign calendar as the header's link and the login redirect open it, with the stand-in
 * server's sign history; and the day types the calendar reads from that history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SignCalendarTest {

    private SignCalendarActivity calendar;

    @Before
    public void setUp() {
        AppTestEnv.startServer();
        AppTestEnv.login();
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    private void open(Intent intent) {
        calendar = Robolectric.buildActivity(SignCalendarActivity.class, intent).setup().get();
    }

    private static String thisMonth(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, plus);
        return String.format(Locale.ROOT, "%d年%d月", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** Taps today's cell of the first month page, where the calendar draws it. */
    @SuppressWarnings("unchecked")
    private void tapToday() {
        RecyclerView pages = calendar.findViewById(R.id.check_in_RecyclerView);
        CalendarView month = pages.getChildAt(0).findViewById(R.id.check_in_CalendarView);
        List<DateInfo> days = (List<DateInfo>) AppTestEnv.field(month, "dateInfos");
        int index = -1;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isToday()) {
                index = i;
            }
        }
        assertTrue("today is on the first page", index >= 0);
        int position = (Integer) AppTestEnv.field(month, "firstWeekOffset") - 1 + index;
        int column = (Integer) AppTestEnv.field(month, "columnWidth");
        int row = (Integer) AppTestEnv.field(month, "cellHeight");
        float x = position % 7 * column + column / 2f;
        float y = (Integer) AppTestEnv.field(month, "redBgOffsetY") + position / 7 * row + row / 2f;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SignCalendarBean todayBean() {
        Calendar c = Calendar.getInstance();
        DateInfo today = new DateInfo();
        today.setFormatTime(String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        return SignCalendarManager.getInstance().getSignBean(today);
    }

    private static void closeRewardDialog() {
        Dialog dialog = AppTestEnv.waitForDialog(R.id.reward_tip);
        AppTestEnv.click(dialog.findViewById(R.id.close));
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Test
    public void calendarFromTheHeaderShowsTotalsPagesRulesAndDoublesTodayOnTap() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View head = main.findViewById(R.id.task_head_view);
        AppTestEnv.waitForBalanceAnswer();
        AppTestEnv.click(main.findViewById(R.id.rl_makemoney_tab));
        AppTestEnv.waitForText(head, R.id.tv_sign_dsc2, "已连续签到1天");
        closeRewardDialog();
        AppTestEnv.click(head.findViewById(R.id.im_link));
        open(AppTestEnv.started(main, SignCalendarActivity.class));

        final View root = calendar.getWindow().getDecorView();
        AppTestEnv.waitForText(root, R.id.check_in_days_TextView, "1");
        AppTestEnv.waitForText(root, R.id.check_in_coins_TextView, "10");
        assertEquals(thisMonth(0), AppTestEnv.text(root, R.id.check_in_date_TextView));
        AppTestEnv.click(calendar.findViewById(R.id.check_in_right_ImageView));
        AppTestEnv.waitForText(root, R.id.check_in_date_TextView, thisMonth(1));
        AppTestEnv.click(calendar.findViewById(R.id.check_in_left_ImageView));
        AppTestEnv.waitForText(root, R.id.check_in_date_TextView, thisMonth(0));
        AppTestEnv.click(calendar.findViewById(R.id.check_in_rule_TextView));
        AppTestEnv.waitForDialog(R.id.checkIn_content_TextView).dismiss();

        // today is signed, so its tap plays the video and doubles the reward (+10)
        tapToday();
        closeRewardDialog();
        AppTestEnv.waitForText(root, R.id.check_in_coins_TextView, "20");
        assertTrue(todayBean().isDouble());
    }

    @Test
    public void aDayNotSignedYetIsSignedByItsTap() {
        // the login redirect (login_from 15) opens the calendar before the tab signed today
        SignCalendarActivity.launch(RuntimeEnvironment.getApplication());
        open(AppTestEnv.started(null, SignCalendarActivity.class));
        final View root = calendar.getWindow().getDecorView();
        AppTestEnv.waitFor("the sign history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return todayBean() != null;
            }
        });
        assertEquals("0", AppTestEnv.text(root, R.id.check_in_days_TextView));
        assertEquals(8, todayBean().getType());
        tapToday();
        AppTestEnv.waitForDialog(R.id.reward_tip);
        AppTestEnv.waitForText(root, R.id.check_in_coins_TextView, "10");
        assertEquals(16, todayBean().getType());
    }

    @Test
    public void dayTypesFollowTheSignHistory() {
        final boolean[] done = new boolean[1];
        SignCalendarManager.SignCalendarCallback loaded = new SignCalendarManager.SignCalendarCallback() {
            @Override
            public void onSuccess(int reward, String today) {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }
        };
        Callable<Boolean> isDone = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        };
        SignCalendarManager.getInstance().requestSignCalendar(loaded);
        AppTestEnv.waitFor("history", isDone);
        // today still to sign (icon 6): type 8, which a tap signs
        assertEquals(8, todayBean().getType());

        final SignedInfo[] signed = new SignedInfo[1];
        SignedCallback keep = new SignedCallback() {
            @Override
            public void onSignedReset() {
            }

            @Override
            public void onSignedLoaded(SignedInfo info) {
                signed[0] = info;
            }
        };
        TaskCenterApi.submitSign("0", "0", keep);
        AppTestEnv.waitFor("signed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signed[0] != null;
            }
        });
        done[0] = false;
        SignCalendarManager.getInstance().requestSignCalendar(loaded);
        AppTestEnv.waitFor("history", isDone);
        // signed today, not doubled (icon 8): type 16, which a tap doubles
        assertEquals(16, todayBean().getType());
        assertEquals(10, todayBean().getGoal());

        signed[0] = null;
        TaskCenterApi.submitSign("1", "1", keep);
        AppTestEnv.waitFor("doubled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signed[0] != null;
            }
        });
        done[0] = false;
        SignCalendarManager.getInstance().requestSignCalendar(loaded);
        AppTestEnv.waitFor("history", isDone);
        // signed and doubled (icon 10): a plain signed day
        assertEquals(2, todayBean().getType());
        assertTrue(todayBean().isDouble());
    }
}

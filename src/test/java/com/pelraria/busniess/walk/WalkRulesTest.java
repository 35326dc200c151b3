package com.pelraria.busniess.walk;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.sleep.view.loopview.LoopView;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.weather.bean.WeatherData;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the walk jobs rest on: how sensor readings make the day's steps, which stage and
 * bubble states allow a claim, the goal's range and the weather cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WalkRulesTest {

    private Sensor stepSensor;
    private MainActivity activity;

    @Before
    public void setUp() {
        stepSensor = WalkTestEnv.setUp();
    }

    @After
    public void tearDown() {
        WalkTestEnv.tearDown();
    }

    /** Loads the day's steps as the tab does, and returns what the server answered. */
    private int loadSteps() {
        final List<Integer> answers = new ArrayList<>();
        StepManager.StepResultListener listener = new StepManager.StepResultListener() {
            @Override
            public void onSuccess(List<HomeCardBean> result) {
                answers.add(StepManager.getInstance().getAndStep());
            }

            @Override
            public void onFailure() {
                answers.add(-1);
            }

            @Override
            public void onIllegal() {
                answers.add(-2);
            }
        };
        // the step request is throttled to one a second
        AppTestEnv.sleep(1100);
        StepManager.getInstance().refreshStepData(RuntimeEnvironment.getApplication(), listener, "null");
        WalkTestEnv.waitFor("the step answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        return answers.get(0);
    }

    private void startCounting(int counterSinceBoot) {
        StepManager.getInstance().loadStepData(RuntimeEnvironment.getApplication(), null, "null");
        WalkTestEnv.waitFor("the sensor is read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(WalkTestEnv.sensorManager()).getListeners().size() > 0;
            }
        });
        WalkTestEnv.walk(stepSensor, counterSinceBoot);
        WalkTestEnv.waitForStepCounting();
    }

    @Test
    public void firstReadingIsTheBaselineAndARebootedCounterStartsANewOne() {
        AppTestEnv.login(0);
        // the first reading of the day only sets where counting starts
        startCounting(5000);
        assertEquals(0, StepManager.getInstance().getTodayStep());
        WalkTestEnv.walk(stepSensor, 6200);
        assertEquals(1200, StepManager.getInstance().getTodayStep());
        assertEquals(1200, loadSteps());

        // the phone restarts: a new process, and the counter starts again from zero
        for (android.hardware.SensorEventListener l : new ArrayList<>(shadowOf(WalkTestEnv.sensorManager()).getListeners())) {
            WalkTestEnv.sensorManager().unregisterListener(l);
        }
        stepSensor = WalkTestEnv.setUp();
        startCounting(40);
        assertEquals(1240, StepManager.getInstance().getTodayStep());
        WalkTestEnv.walk(stepSensor, 100);
        assertEquals(1300, StepManager.getInstance().getTodayStep());
        assertEquals(1300, loadSteps());
    }

    private void openWalkTab(int counterSinceBoot) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WalkTestEnv.waitFor("the step card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_step) != null
                        && shadowOf(WalkTestEnv.sensorManager()).getListeners().size() > 0;
            }
        });
        WalkTestEnv.walk(stepSensor, counterSinceBoot);
        WalkTestEnv.waitForStepCounting();
    }

    @Test
    public void stageRewardCanBeClaimedOnlyOnceItsStepsAreReached() {
        AppTestEnv.login(0);
        openWalkTab(5000);
        WalkTestEnv.walk(stepSensor, 5900);
        WalkTestEnv.pullUntil(activity, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StepManager.getInstance().getAndStep() == 900;
            }
        });
        // 900 of the first stage's 1000 steps: nothing to claim, the button stays dim
        View button = activity.findViewById(R.id.tv_login);
        assertEquals("今日加油哦！", AppTestEnv.text(activity, R.id.tv_login));
        assertEquals(0.5f, button.getAlpha(), 0.01f);
        int coins = BalanceManager.getInstance().getCoins();
        AppTestEnv.click(button);
        AppTestEnv.sleep(500);
        AppTestEnv.nextClick();
        assertEquals(coins, BalanceManager.getInstance().getCoins());
        assertEquals("今日加油哦！", AppTestEnv.text(activity, R.id.tv_login));
    }

    private void syncSteps(int counterSinceBoot, final int daySteps) {
        WalkTestEnv.walk(stepSensor, counterSinceBoot);
        WalkTestEnv.pullUntil(activity, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View exchange = activity.findViewById(R.id.luck_bubble_four);
                return StepManager.getInstance().getAndStep() == daySteps && exchange.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void stepExchangePastTheMaximumAsksForTheVideoFirst() {
        AppTestEnv.login(0);
        openWalkTab(5000);
        // 6000 steps: the step bubble exchanges them (one coin a 10 steps)
        syncSteps(11000, 6000);
        int coins = BalanceManager.getInstance().getCoins();
        AppTestEnv.click(activity.findViewById(R.id.luck_bubble_four).findViewById(R.id.ll_luck));
        WalkTestEnv.waitForCoins(coins + 600);
        // 6000 exchanged steps are past the maximum of 5000: the next exchange needs the video
        syncSteps(11100, 6100);
        coins = BalanceManager.getInstance().getCoins();
        AppTestEnv.click(activity.findViewById(R.id.luck_bubble_four).findViewById(R.id.ll_luck));
        WalkTestEnv.waitFor("the maximum dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_max_step_tip) != null;
            }
        });
        assertEquals(coins, BalanceManager.getInstance().getCoins());
        AppTestEnv.nextClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        WalkTestEnv.waitForCoins(coins + 10);
    }

    @Test
    public void bubbleTapOfALoggedOutUserOpensTheLogin() {
        assertFalse(CommonParams.isVip());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WalkTestEnv.waitFor("the sample bubbles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View b = activity.findViewById(R.id.luck_bubble_one);
                return b != null && b.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("0", AppTestEnv.text(activity, R.id.tv_step));
        AppTestEnv.click(activity.findViewById(R.id.luck_bubble_one).findViewById(R.id.ll_luck));
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("the login page opens", next);
    }

    @Test
    public void goalPickerOffersTwoToThirtyThousandSteps() {
        AppTestEnv.login(0);
        openWalkTab(5000);
        WalkTestEnv.waitForText(activity, R.id.tv_target_step, "目标6000步");
        AppTestEnv.click(activity.findViewById(R.id.ll_target_step));
        WalkTestEnv.waitFor("the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.loopView_pick_scroller) != null;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        LoopView wheel = picker.findViewById(R.id.loopView_pick_scroller);
        // the shown text "目标6000步" is no row of the wheel: it opens at the first row
        assertEquals("2000", wheel.getSelectItemObj().getValue());
        wheel.setCurrentPosition(28);
        assertEquals("30000", wheel.getSelectItemObj().getValue());
        wheel.setCurrentPosition(29);
        assertEquals("2000", wheel.getSelectItemObj().getValue());
        wheel.setCurrentPosition(28);
        AppTestEnv.click(picker.findViewById(R.id.tv_confirm_pick_scroller));
        WalkTestEnv.waitForText(activity, R.id.tv_target_step, "目标30000步");
    }

    @Test
    public void dayModeFollowsTheHourAndIsAnnouncedOnlyOnAChange() {
        final List<Integer> events = new ArrayList<>();
        EventDispatcher.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof ActionParam) {
                    events.add(((ActionParam) arg).getType());
                }
            }
        });
        // showing the walk tab sets the mode
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WalkTestEnv.waitFor("the walk tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_step) != null;
            }
        });
        // the hour of the clock the app reads (Robolectric's), not the machine's
        android.text.format.Time now = new android.text.format.Time();
        now.setToNow();
        int hour = now.hour;
        assertEquals(hour < 6 || hour >= 18 ? 2 : 1, StepManager.getInstance().getDayMode());
        int announced = Collections.frequency(events, 33);
        assertTrue(announced >= 1);
        StepManager.getInstance().refreshDayMode();
        assertEquals(announced, Collections.frequency(events, 33));
    }

    @Test
    public void weatherIsServedFromTheCacheForTenMinutes() {
        AppTestEnv.login(0);
        BackgroundTasks.startBackgroundTasks();
        WalkTestEnv.waitFor("the user's city", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !android.text.TextUtils.isEmpty(CommonParams.getCity());
            }
        });
        final List<Boolean> flags = new ArrayList<>();
        WeatherRepository.WeatherCallback callback = new WeatherRepository.WeatherCallback() {
            @Override
            public void onUnavailable() {
            }

            @Override
            public void onWeatherLoaded(boolean first, WeatherData weatherData) {
                assertNotNull(weatherData.getTc());
                flags.add(first);
            }
        };
        WeatherRepository.getInstance().requestWeather(callback);
        // the first answer comes from areaInfoUrl
        assertEquals(0, flags.size());
        WalkTestEnv.waitFor("the weather answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flags.size() == 1;
            }
        });
        // within ten minutes the answer is the cached one, at once
        WeatherRepository.getInstance().requestWeather(callback);
        assertEquals(2, flags.size());
        // eleven minutes later the server is asked again
        SpUtils.putLong2("key_last_weather_cache_time", System.currentTimeMillis() - 11 * 60 * 1000L);
        WeatherRepository.getInstance().requestWeather(callback);
        assertEquals(2, flags.size());
        WalkTestEnv.waitFor("a fresh weather answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flags.size() == 3;
            }
        });
        assertTrue(flags.get(2));
    }
}

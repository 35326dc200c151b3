package com.pelraria.busniess.walk;

import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WalkTabTest {

    private Sensor stepSensor;
    private MainActivity activity;

    @Before
    public void setUp() {
        stepSensor = WalkTestEnv.setUp();
        WalkTestEnv.login();
    }

    @After
    public void tearDown() {
        WalkTestEnv.tearDown();
    }

    private MainActivity openWalkTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private String text(int id) {
        View v = activity.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void stepCardShowsTheDaysStepsAndFollowsTheSensor() {
        openWalkTab();
        WalkTestEnv.waitFor("step card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_step) != null;
            }
        });
        System.out.println("STEP: " + text(R.id.tv_step));
        WalkTestEnv.walk(stepSensor, 5000);
        WalkTestEnv.waitFor("first sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(text(R.id.tv_step));
            }
        });
        WalkTestEnv.walk(stepSensor, 5030);
        WalkTestEnv.waitFor("live step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30".equals(text(R.id.tv_step));
            }
        });
    }
}

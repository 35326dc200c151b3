package com.pelraria.busniess.welcome;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelraria.busniess.main.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void splashHandsOnToMainWithLaunchExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, WelcomeActivity.class).putExtra("intent_tag", 4).putExtra("intent_url", "u");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("intent_tag", 0));
        assertEquals("u", next.getStringExtra("intent_url"));
        assertTrue(welcome.get().isFinishing());
    }
}

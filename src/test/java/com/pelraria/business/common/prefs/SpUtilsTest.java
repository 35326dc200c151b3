package com.pelraria.business.common.prefs;

import android.app.Application;

import com.pelraria.business.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Stored objects and maps in the "zouduoduo" prefs: what reads back, and what a bad write leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpUtilsTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        Field prefs = SpUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void objectsRoundTripAndUnserializableOnesAreRefused() {
        ArrayList<String> history = new ArrayList<>();
        history.add("2026-12-01");
        assertTrue(SpUtils.putObject("history", history));
        assertEquals(history, SpUtils.<ArrayList<String>>getObject("history"));

        assertFalse(SpUtils.putObject("history", new Object()));
        assertEquals("a refused write keeps the old value", history, SpUtils.<ArrayList<String>>getObject("history"));

        assertTrue(SpUtils.putObject("history", null));
        assertNull(SpUtils.getObject("history"));
    }

    @Test
    public void mapsRoundTripAndAnEmptyMapKeepsTheStoredOne() {
        Map<String, String> tags = new LinkedHashMap<>();
        tags.put("city", "杭州");
        tags.put("age", "30");
        assertTrue(SpUtils.putMap("push_tags", tags));
        assertEquals(tags, SpUtils.getMap("push_tags"));

        assertFalse(SpUtils.putMap("push_tags", Collections.<String, String>emptyMap()));
        assertEquals(tags, SpUtils.getMap("push_tags"));

        SpUtils.putString3("push_tags", "not json");
        assertEquals(new HashMap<String, String>(), SpUtils.getMap("push_tags"));
    }
}

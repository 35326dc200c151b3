package com.pelraria.business.app.settings;

import android.app.Application;

import com.pelraria.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The channel (qid) sent with every request falls back to default_qid when the APK has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelHelperTest {

    @Test
    public void apkWithoutChannelUsesDefaultQid() {
        Application app = RuntimeEnvironment.getApplication();
        String expected = app.getString(R.string.default_qid);
        assertEquals(expected, ChannelHelper.getChannel(app));
        assertNull(ChannelHelper.getSmallVersion(app));
        assertNull(ChannelHelper.getChannel(null));
    }
}

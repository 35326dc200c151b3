/*
 * Initializes Bugly crash reporting with the channel from ChannelHelper and an app id read from
 * resources; synchronized keeps concurrent calls from initializing at the same moment.
 */
package com.pelraria.common.support;

import android.content.Context;

import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.walkmonkey.R;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashInitializer {
    public static synchronized void initBugly(Context context) {
        // The reported version is one of two fixed strings chosen by channel, not read from the
        // package.
        String version = ChannelHelper.isSpecialChannel() ? "1.0.0_BBBAO" : "1.0.0_BDD_home";
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelHelper.getChannel(context));
        strategy.setAppVersion(version);
        CrashReport.initCrashReport(context, context.getResources().getString(R.string.bugly_appId), false, strategy);
    }
}

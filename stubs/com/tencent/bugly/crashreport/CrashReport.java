package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash report SDK; a plain stand-in: the settings are kept and nothing is
 * reported.
 */
public class CrashReport {

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }
}

package com.xm.xmlog;

import android.app.Application;

import com.xm.xmlog.bean.LogEvent;

/**
 * Stand-in for the log SDK's manager (analytics); there is no log server, so it keeps nothing and
 * every call does nothing.
 */
public class XmLogManager {

    private static final XmLogManager INSTANCE = new XmLogManager();

    public static XmLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void start() {
    }

    public void trackEvent(String event) {
    }

    public void setChannelCode(String channel) {
    }

    public void onUserLogin() {
    }

    public void report(LogEvent event) {
    }
}

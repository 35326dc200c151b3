/*
 * Builds a LogEvent from the six given strings through its builder and hands it to the
 * XmLogManager singleton's report method. Every argument passes through unchanged.
 */
package com.pelraria.business.analytics.report;

import com.xm.xmlog.XmLogManager;
import com.xm.xmlog.bean.LogEvent;

public class EventReporter {
    public static void reportEvent(String action, String targetId, String eventName, String code, String extra1, String extra2) {
        LogEvent.Builder builder = new LogEvent.Builder();
        LogEvent build = builder.setAction(action).setTargetId(targetId).setEventName(eventName).setCode(code).setExtra1(extra1).setExtra2(extra2).build();
        XmLogManager.getInstance().report(build);
    }
}

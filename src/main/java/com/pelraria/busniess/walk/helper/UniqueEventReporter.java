/*
 * Sends analytics events at most once per process per key, tracking sent keys in its own static
 * set, separate from EventReporter's. reportEvent keys on nickname plus action and forwards to
 * ViewReporter. reportEventWithKey keys on tracking name, category and nickname and forwards to
 * the analytics EventReporter. Because markReported is public, callers can pre-mark a key to
 * suppress a later report.
 */
package com.pelraria.busniess.walk.helper;

import android.view.View;

import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.settings.CommonParams;

import java.util.HashSet;

/**
 * Reports events with deduplication based on user nickname.
 */
public class UniqueEventReporter {

    private static HashSet<String> reportedKeys = new HashSet<>();

    private static boolean isNotReported(String key) {
        return !reportedKeys.contains(key);
    }

    /**
     * To suppress a report, the key must match how the report methods build it, for example
     * nickname + action for reportEvent.
     */
    public static void markReported(String key) {
        reportedKeys.add(key);
    }

    public static void reportEvent(String trackingName, String action, String sourceTag,
                                   String extra, int articleIndex, View view) {
        String key = CommonParams.getNickname() + action;
        if (isNotReported(key)) {
            markReported(key);
            ViewReporter.reportView(trackingName, action, sourceTag, extra, articleIndex, view);
        }
    }

    public static void reportEventWithKey(String trackingName, String action, String sourceTag,
                                          String extra, String category, String value) {
        // The field order differs from EventReporter's keyed variant, and plain concatenation lets
        // different field splits yield the same key.
        String key = trackingName + category + CommonParams.getNickname();
        if (isNotReported(key)) {
            markReported(key);
            com.pelraria.business.analytics.report.EventReporter.reportEvent(trackingName, action, sourceTag,
                    extra, category, value);
        }
    }
}

/*
 * Sends analytics events at most once per process for each key built from the current nickname and
 * event fields, using a static set that nothing here clears. reportEvent keys on nickname plus
 * action and forwards to ViewReporter. reportEventWithKey keys on nickname, tracking name and
 * category and forwards to the analytics EventReporter, so its other arguments don't affect
 * deduplication.
 */
package com.pelraria.busniess.walk.helper;

import android.view.View;

import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.settings.CommonParams;

import java.util.HashSet;

/**
 * Reports events to analytics, ensuring no duplicate reporting per user nickname.
 */
public class EventReporter {

    private static HashSet<String> reportedKeys = new HashSet<>();

    private static boolean isNotReported(String key) {
        return !reportedKeys.contains(key);
    }

    private static void markReported(String key) {
        reportedKeys.add(key);
    }

    public static void reportEvent(String trackingName, String eventAction, String sourceTag,
                                   String extraData, int categoryId, View targetView) {
        // Plain concatenation can collide: nickname "ab" with action "c" and nickname "a" with
        // action "bc" both give the key "abc".
        String key = CommonParams.getNickname() + eventAction;
        if (isNotReported(key)) {
            markReported(key);
            ViewReporter.reportView(trackingName, eventAction, sourceTag, extraData, categoryId, targetView);
        }
    }

    public static void reportEventWithKey(String trackingName, String eventAction, String sourceTag,
                                          String extraData, String category, String screenName) {
        String key = CommonParams.getNickname() + trackingName + category;
        if (isNotReported(key)) {
            markReported(key);
            com.pelraria.business.analytics.report.EventReporter.reportEvent(trackingName, eventAction, sourceTag,
                    extraData, category, screenName);
        }
    }
}

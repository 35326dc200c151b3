/*
 * Forwards all six arguments unchanged to ActiveReportProxy.reportView, and adds no logic of its
 * own.
 */
package com.pelraria.business.analytics.report;

import android.view.View;

import com.tellelix.tracker.ActiveReportProxy;

public class ViewReporter {
    public static void reportView(String channelName, String pageName, String areaName,
                                  String positionName, int id, View view) {
        ActiveReportProxy.reportView(channelName, pageName, areaName, positionName, id, view);
    }
}

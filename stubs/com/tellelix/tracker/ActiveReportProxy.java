package com.tellelix.tracker;

import android.view.View;

/**
 * Stand-in for the tracker SDK's report proxy (view exposure and self-reported errors); there is
 * no analytics service, so both do nothing.
 */
public class ActiveReportProxy {

    public static void reportView(String channelName, String pageName, String areaName, String positionName, int id, View view) {
    }

    public static void reportBySelf(int errorType, String message) {
    }
}

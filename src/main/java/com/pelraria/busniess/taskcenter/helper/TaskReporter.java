/*
 * Thin wrappers over ViewReporter.reportView that pass an empty fourth argument and choose the
 * type: 3 for reportClick, 1 for reportView, and either one in reportClickWithFlag depending on
 * isClick.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.view.View;

import com.pelraria.business.analytics.report.ViewReporter;

/**
 *功能：任务上报
 */
public class TaskReporter {

    public static void reportClick(String name, String sn, String status, View view) {
        ViewReporter.reportView(name, sn, status, "", 3, view);
    }

    public static void reportClickWithFlag(String name, String sn, String status, View view, boolean isClick) {
        if (isClick) {
            ViewReporter.reportView(name, sn, status, "", 3, view);
        } else {
            ViewReporter.reportView(name, sn, status, "", 1, view);
        }
    }

    public static void reportView(String name, String sn, String status, View view) {
        ViewReporter.reportView(name, sn, status, "", 1, view);
    }

}

/*
 * Describes one sleep report row: either a month header, when isMonthbar is true and only month is
 * shown, or a day entry using date, week, start, end and sleep time. Every value is a
 * display-ready string, which SleepReportAdapter puts straight into TextViews without formatting.
 */
package com.pelraria.busniess.sleep.bean;

import java.io.Serializable;

public class SleepReportBean implements Serializable {

    /**
     * Defaults to false, so a bean whose flag is never set renders as a day entry.
     */
    private boolean isMonthbar;
    private String startTime;
    private String endTime;
    private String sleepTime;
    private String month;
    private String date;
    private String week;

    public String getDate() {
        return date;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMonth() {
        return month;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWeek() {
        return week;
    }

    public boolean isMonthbar() {
        return isMonthbar;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthbar(boolean monthbar) {
        isMonthbar = monthbar;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}

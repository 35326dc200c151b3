/*
 * Holds one calendar day's values as a plain mutable bean: a formatted time string, an int array
 * of date parts, a day label, a long timestamp and a today flag, with no checks and no derived
 * values.
 */
package com.pelraria.busniess.taskcenter.bean;

public class DateInfo {
    private String formatTime;
    /**
     * No length or order is enforced, and the getter returns this same array, so writes through it
     * change the bean.
     */
    private int[] dateArray;
    private String day;
    private long time;
    private boolean isToday;

    public int[] getDateArray() {
        return dateArray;
    }

    public String getDay() {
        return day;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public long getTime() {
        return time;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDateArray(int[] dateArray) {
        this.dateArray = dateArray;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setIsToday(boolean today) {
        isToday = today;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

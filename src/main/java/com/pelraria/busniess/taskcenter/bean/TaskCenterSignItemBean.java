/*
 * Describes one day in the sign-in strip: date text, a day number, its index and today's index, a
 * toast message, extra-reward fields, a reward count, a sign version and a locally assigned
 * display state. Only getToday changes what it returns, turning null or empty into ""; every other
 * getter returns the stored value.
 */
package com.pelraria.busniess.taskcenter.bean;

import android.text.TextUtils;

public class TaskCenterSignItemBean {

    private String date;
    private int day;
    private String toastMsg;
    private String extraonoff;
    private int index;
    private String signver;
    private String rewardnum;
    private String today;
    /**
     * Starts at 0 until set. TaskCenterConfig.SIGN_DEFAULT is -1, so a fresh bean does not equal
     * it.
     */
    private int localSignType;
    private int todayIndex;
    /**
     * A String here, whereas SignedInfo keeps isextra as an int.
     */
    private String isextra;
    /**
     * An int here, while rewardnum is text.
     */
    private int extrarate;

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public String getExtraonoff() {
        return extraonoff;
    }

    public int getExtrarate() {
        return extrarate;
    }

    public int getIndex() {
        return index;
    }

    public String getIsextra() {
        return isextra;
    }

    public int getLocalSignType() {
        return localSignType;
    }

    public String getRewardnum() {
        return rewardnum;
    }

    public String getSignver() {
        return signver;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this never returns null, and callers can
     * call methods on the result directly.
     */
    public String getToday() {
        return TextUtils.isEmpty(today) ? "" : today;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setExtraonoff(String extraonoff) {
        this.extraonoff = extraonoff;
    }

    public void setExtrarate(int extrarate) {
        this.extrarate = extrarate;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsextra(String isextra) {
        this.isextra = isextra;
    }

    public void setLocalSignType(int localSignType) {
        this.localSignType = localSignType;
    }

    public void setRewardnum(String rewardnum) {
        this.rewardnum = rewardnum;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }
}

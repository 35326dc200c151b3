/*
 * Bundles sign-in data as a flat set of String and int fields plus a list of
 * TaskCenterSignItemBean day entries, each stored exactly as set with no validation. Similar
 * values use different types: todnum is a String while tomnum and todallnum are ints. Arithmetic
 * across them therefore needs todnum parsed first, and Integer.parseInt throws on empty or
 * non-numeric text. Flag-like fields such as issignin, getsign, getextra and extraonoff are
 * strings, so they must be compared with equals.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.util.List;

public class TaskCenterSignInfo {

    /**
     * Has the same String form as TaskCenterConfig.SIGNED ("1") and UN_SIGNED ("0"), so compare it
     * with equals.
     */
    private String issignin;
    private int days;
    private String today;
    private String extraonoff;
    private String todnum;
    private int tomnum;
    private int todallnum;
    private String getsign;
    private String getextra;
    /**
     * taskId and appmid are opaque strings, carried through unchanged.
     */
    private String taskId;
    private String appmid;
    /**
     * May be null or empty, so callers that walk the days should check for both.
     */
    private List<TaskCenterSignItemBean> taskCenterSignItemBeanList;
    private String signver;

    public String getAppmid() {
        return appmid;
    }

    public int getDays() {
        return days;
    }

    public String getExtraonoff() {
        return extraonoff;
    }

    public String getGetextra() {
        return getextra;
    }

    public String getGetsign() {
        return getsign;
    }

    public String getIssignin() {
        return issignin;
    }

    public String getSignver() {
        return signver;
    }

    public List<TaskCenterSignItemBean> getTaskCenterSignItemBeanList() {
        return taskCenterSignItemBeanList;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTodallnum() {
        return todallnum;
    }

    public String getToday() {
        return today;
    }

    public String getTodnum() {
        return todnum;
    }

    public int getTomnum() {
        return tomnum;
    }

    public void setAppmid(String appmid) {
        this.appmid = appmid;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setExtraonoff(String extraonoff) {
        this.extraonoff = extraonoff;
    }

    public void setGetextra(String getextra) {
        this.getextra = getextra;
    }

    public void setGetsign(String getsign) {
        this.getsign = getsign;
    }

    public void setIssignin(String issignin) {
        this.issignin = issignin;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public void setTaskCenterSignItemBeanList(List<TaskCenterSignItemBean> taskCenterSignItemBeanList) {
        this.taskCenterSignItemBeanList = taskCenterSignItemBeanList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTodallnum(int todallnum) {
        this.todallnum = todallnum;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTodnum(String todnum) {
        this.todnum = todnum;
    }

    public void setTomnum(int tomnum) {
        this.tomnum = tomnum;
    }

}

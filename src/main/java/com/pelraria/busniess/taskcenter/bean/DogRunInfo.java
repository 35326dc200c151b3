/*
 * Groups the image strings for one scene, namely a land image, a river, a building background and
 * a building icon, together with the list of prop details shown there; every field is null until
 * its setter runs.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.util.List;

/**
 * 遛弯子数据实体
 */
public class DogRunInfo {

    /**
     * 背景图
     */
    private String land_img;
    /**
     * 小河
     */
    private String river;
    private String build_bg;

    private String build_icon;

    /**
     * 道具详情
     */
    private List<TaskCenterPropsInfo> propsInfoList;


    public String getBuild_bg() {
        return build_bg;
    }

    public String getBuild_icon() {
        return build_icon;
    }

    public String getLand_img() {
        return land_img;
    }

    public List<TaskCenterPropsInfo> getPropsInfoList() {
        return propsInfoList;
    }

    public String getRiver() {
        return river;
    }

    public void setBuild_bg(String build_bg) {
        this.build_bg = build_bg;
    }

    public void setBuild_icon(String build_icon) {
        this.build_icon = build_icon;
    }

    public void setLand_img(String land_img) {
        this.land_img = land_img;
    }

    /**
     * Keeps the caller's list reference, and each entry is a TaskCenterPropsInfo.
     */
    public void setPropsInfoList(List<TaskCenterPropsInfo> propsInfoList) {
        this.propsInfoList = propsInfoList;
    }

    public void setRiver(String river) {
        this.river = river;
    }
}

/*
 * Serializable holder of ten string fields for one item: title, type, img_url, open_style with
 * jump_url, ori and ori_id, and three applet_ fields. Each getter and setter pair copies a single
 * reference with no validation, so any field stays null until set.
 */
package com.pelraria.busniess.walk.view.bean;

import java.io.Serializable;

public class HowMoneyBean implements Serializable {
    private String title;
    /**
     * type is kept as a String, not an int code, so comparing it needs string equality rather than
     * ==.
     */
    private String type;
    private String img_url;
    private String open_style;
    private String jump_url;
    private String ori;
    private String ori_id;
    /**
     * The three applet_ values are set one at a time; nothing here requires them to be filled
     * together.
     */
    private String applet_url;
    private String applet_id;
    private String applet_appid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public String getOri_id() {
        return ori_id;
    }

    public void setOri_id(String ori_id) {
        this.ori_id = ori_id;
    }

    public String getOpen_style() {
        return open_style;
    }

    public void setOpen_style(String open_style) {
        this.open_style = open_style;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getApplet_url() {
        return applet_url;
    }

    public void setApplet_url(String applet_url) {
        this.applet_url = applet_url;
    }

    public String getApplet_id() {
        return applet_id;
    }

    public void setApplet_id(String applet_id) {
        this.applet_id = applet_id;
    }

    public String getApplet_appid() {
        return applet_appid;
    }

    public void setApplet_appid(String applet_appid) {
        this.applet_appid = applet_appid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

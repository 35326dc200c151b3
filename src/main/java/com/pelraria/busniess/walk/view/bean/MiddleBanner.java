/*
 * Serializable holder for one middle banner: id, title, title2, subtitle, mer_id, com_id, img_url,
 * jump_url with open_style, and three applet_ fields, all strings, plus two ints declared after
 * the string accessors. Every accessor reads or writes a single field with no validation, so
 * strings stay null and ints stay 0 until set.
 */
package com.pelraria.busniess.walk.view.bean;

import java.io.Serializable;

public class MiddleBanner implements Serializable {
    private String id;
    private String title;
    private String mer_id;
    private String com_id;

    /**
     * title2 and subtitle are separate fields from title; setting one leaves the others untouched.
     */
    private String title2;
    private String subtitle;

    private String img_url;

    private String jump_url;
    private String open_style;

    private String applet_url;

    private String applet_id;
    private String applet_appid;


    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getOpen_style() {
        return open_style;
    }

    public void setOpen_style(String open_style) {
        this.open_style = open_style;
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

    /**
     * adapterType defaults to 0 when never set, so 0 is what a reader sees for a banner built
     * without it.
     */
    private int adapterType;

    /**
     * imgResource is an int alongside the string img_url; the two are independent and either may
     * be set without the other.
     */
    private int imgResource;

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getImgResource() {
        return imgResource;
    }

    /**
     * The parameter named resid is stored unchanged as imgResource.
     */
    public void setImgResource(int resid) {
        this.imgResource = resid;
    }
}

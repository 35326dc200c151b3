/*
 * Serializable data holder for one dialog entry. It keeps text fields for business, title, link,
 * id, count, image, open type and popup type, plus a start and an end time held as longs. Each
 * accessor reads or writes one field with no checks, so strings left unset stay null and times
 * left unset stay 0.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

public class HomeDialogInfo implements Serializable {

    private String business;
    private String title;
    private String url;
    private String id;
    /**
     * Both times are plain longs with no unit conversion, so whatever unit the source supplies is
     * kept as it is.
     */
    private long start_time;
    private long end_time;
    private String num;
    private String img;
    private String open_type;
    private String popup_type;

    public String getBusiness() {
        return business;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Serializable holder of a title, a description and a reminder time. All three are strings, so the
 * time is kept as text and never parsed, and unset fields stay null.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

public class WeatherNotifyBean implements Serializable {

    private String title;
    private String desc;
    private String remindTime;

    public String getDesc() {
        return desc;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Serializable holder of a notification's text, a go_where value, a link and an on/off switch,
 * with plain accessors only.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

/**
 * @desc步数常驻通知栏
 */
public class StepCountNotityBean implements Serializable {
    private String text;

    private String go_where;

    private String url;

    /**
     * Primitive, so it can never be null; it reads false until setOnoff is called.
     */
    private boolean onoff;

    public String getGo_where() {
        return go_where;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setGo_where(String go_where) {
        this.go_where = go_where;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

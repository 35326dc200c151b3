/*
 * HomeCardBean subtype that adds title, subtitle and actionUrl strings and an enabled flag to the
 * fields it inherits.
 */
package com.pelraria.busniess.walk.view.bean;

public class WalkNotice extends HomeCardBean {
    private String title;
    private String subtitle;
    /**
     * actionUrl is stored as given with no format check.
     */
    private String actionUrl;
    /**
     * enabled stays false until setEnabled(true) is called.
     */
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}

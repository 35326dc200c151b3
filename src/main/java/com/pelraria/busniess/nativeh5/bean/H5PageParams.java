package com.pelraria.busniess.nativeh5.bean;

/**
 * What H5ContainerView.init shows: the page URL, a fixed title and whether the left button hides.
 */
public class H5PageParams {
    private String url;
    private String title;
    private boolean hideLeftButton;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideLeftButton() {
        return hideLeftButton;
    }
}

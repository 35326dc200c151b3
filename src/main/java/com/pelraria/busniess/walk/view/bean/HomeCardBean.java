package com.pelraria.busniess.walk.view.bean;

/**
 * A card of the walk tab. The type ("step", "today_data", "walk_bottom_banner") picks the holder.
 */
public class HomeCardBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Describes one row of the mine page list: the type string picks how the row is shown, and
 * banners, contents and an untyped extra carry that row's data.
 */
package com.pelraria.busniess.mine.bean;

import com.pelraria.busniess.walk.view.bean.Banner;

import java.util.List;

public class MineSection {
    private List<Banner> banners;
    private List<Banner> contents;
    /**
     * Untyped; MineMultiTypeAdapter only checks it against null when it chooses the big-image ad
     * row for an adv_and_act section.
     */
    private Object extra;
    private String type;

    public String getType() {
        return this.type;
    }

    public void setExtra(Object obj) {
        this.extra = obj;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setBanners(List<Banner> list) {
        this.banners = list;
    }

    public List<Banner> getBanners() {
        return this.banners;
    }

    public void setContents(List<Banner> list) {
        this.contents = list;
    }

    public List<Banner> getContents() {
        return this.contents;
    }

    public Object getExtra() {
        return this.extra;
    }
}

/*
 * Serializable holder for one banner entry: image URL, mer_id, open style, jump URL, title and
 * subtitle, an onoff flag, and an int localImgId kept beside the string img_url. Each accessor
 * reads or writes a single field with no checks, so null strings and zero ints pass through
 * unchanged. A static nested class groups three int counters of its own.
 */
package com.pelraria.busniess.walk.view.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    /**
     * Public int type codes, 1 and 5; Banner itself keeps no field that holds a type.
     */
    public static final int TYPE_H5 = 1;
    public static final int TYPE_WALK_MATCH = 5;
    private String img_url;
    private String mer_id;
    private String open_style;
    private String jump_url;
    private String sub_title;
    private String title;
    /**
     * onoff defaults to false until setOnoff(true) is called.
     */
    private boolean onoff;
    //本地图片资源
    private int localImgId;
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String path) {
        img_url = path;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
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

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    /**
     * Static nested class, so an instance holds no reference to an enclosing Banner and can be
     * created and serialized on its own; its three ints default to 0.
     */
    public static class BaoXiang implements Serializable {
        private int fish_num;
        private int total_num;
        private int state;

        public int getFish_num() {
            return fish_num;
        }

        public void setFish_num(int fish_num) {
            this.fish_num = fish_num;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }
    }

    public int getLocalImgId() {
        return localImgId;
    }

    public void setLocalImgId(int localImgId) {
        this.localImgId = localImgId;
    }
}

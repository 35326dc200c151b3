/*
 * Serializable holder for a list of HuodongItemBean entries and an int time value, read and
 * written only through plain getters and setters.
 */
package com.pelraria.busniess.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MineHuodongConfigInfo implements Serializable {
    private List<HuodongItemBean> list;
    private int time;

    public List<HuodongItemBean> getList() {
        return this.list;
    }

    public int getTime() {
        return this.time;
    }

    public void setList(List<HuodongItemBean> list) {
        this.list = list;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

/*
 * Nested serializable model: the outer object carries day and time-slot strings and one
 * TargetMenu, the menu holds four lists of SmallTargetData, and each SmallTargetData is a flat set
 * of string fields. Both nested classes are non-static inner classes. Each of their instances
 * keeps a reference to an enclosing SmallTargetNotifyBean and can only be created from one, so
 * serializing a nested object also writes that outer object. No accessor copies or validates
 * anything, and every field starts as null.
 */
package com.pelraria.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallTargetNotifyBean implements Serializable {
    private String day_time;
    private String day_week;
    /**
     * Null until setMenu is called, so callers of getMenu must check it before reaching the lists.
     */
    private TargetMenu menu;
    private String time_slot;

    public String getDay_time() {
        return day_time;
    }

    public String getDay_week() {
        return day_week;
    }

    public TargetMenu getMenu() {
        return menu;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public void setMenu(TargetMenu menu) {
        this.menu = menu;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    /**
     * Inner class that is not static, so an instance needs an enclosing object, as in outer.new
     * SmallTargetData(). All thirteen fields are strings, which means values such as sort, week or
     * open are kept as text and any numeric or flag meaning is left to the reader.
     */
    public class SmallTargetData implements Serializable {

        private String id;
        private String title;
        private String url;
        private String des_id;
        private String sort;
        private String pic;
        private String week;
        private String act_type;
        private String mer_id;
        private String time_dian;
        /**
         * Independent of the outer class's time_slot; setting one leaves the other unchanged.
         */
        private String time_slot;
        private String open;
        private String open_style;

        public String getAct_type() {
            return act_type;
        }

        public String getDes_id() {
            return des_id;
        }

        public String getId() {
            return id;
        }

        public String getMer_id() {
            return mer_id;
        }

        public String getOpen() {
            return open;
        }

        public String getOpen_style() {
            return open_style;
        }

        public String getPic() {
            return pic;
        }

        public String getSort() {
            return sort;
        }

        public String getTime_dian() {
            return time_dian;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getWeek() {
            return week;
        }

        public void setAct_type(String act_type) {
            this.act_type = act_type;
        }

        public void setDes_id(String des_id) {
            this.des_id = des_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTime_dian(String time_dian) {
            this.time_dian = time_dian;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }


    /**
     * Also needs an enclosing SmallTargetNotifyBean. Its four list fields are independent and
     * start as null. The setters store the caller's ArrayList reference, so later changes the
     * caller makes to a list show through the getters.
     */
    public class TargetMenu implements Serializable {

        private ArrayList<SmallTargetData> a1;
        private ArrayList<SmallTargetData> a2;
        private ArrayList<SmallTargetData> a3;
        private ArrayList<SmallTargetData> a4;

        public ArrayList<SmallTargetData> getA1() {
            return a1;
        }

        public ArrayList<SmallTargetData> getA2() {
            return a2;
        }

        public ArrayList<SmallTargetData> getA3() {
            return a3;
        }

        public ArrayList<SmallTargetData> getA4() {
            return a4;
        }

        public void setA1(ArrayList<SmallTargetData> a1) {
            this.a1 = a1;
        }

        public void setA2(ArrayList<SmallTargetData> a2) {
            this.a2 = a2;
        }

        public void setA3(ArrayList<SmallTargetData> a3) {
            this.a3 = a3;
        }

        public void setA4(ArrayList<SmallTargetData> a4) {
            this.a4 = a4;
        }
    }
}

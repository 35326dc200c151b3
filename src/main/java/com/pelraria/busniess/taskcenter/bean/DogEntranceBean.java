/*
 * Carries two lists of entrance entries, one for a body bar and one for a side bar, and each entry
 * holds the same nine text fields. The outer bean and both entry classes implement Serializable
 * and only keep what their setters receive, so either list is null until set and may also be
 * empty. The two entry classes are separate types with identical members, so code that handles
 * both must treat each type on its own or copy fields from one to the other.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

public class DogEntranceBean implements Serializable {


    /**
     * Null until setBodybar_conf is called, so callers that iterate it should check for null
     * first.
     */
    private List<BodybarConfBean> bodybar_conf;
    private List<SidebarConfBean> sidebar_conf;

    public List<BodybarConfBean> getBodybar_conf() {
        return bodybar_conf;
    }

    public List<SidebarConfBean> getSidebar_conf() {
        return sidebar_conf;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setBodybar_conf(List<BodybarConfBean> bodybar_conf) {
        this.bodybar_conf = bodybar_conf;
    }

    public void setSidebar_conf(List<SidebarConfBean> sidebar_conf) {
        this.sidebar_conf = sidebar_conf;
    }

    /**
     * Static nested, so entries can be created without an enclosing DogEntranceBean.
     */
    public static class BodybarConfBean implements Serializable {

        private String id;
        private String com_id;
        private String mer_id;
        /**
         * Held as text, so comparing two values as strings puts "10" before "9"; numeric ordering
         * needs parsing first.
         */
        private String sort;
        private String title;
        private String pic;
        private String url;
        private String ori;
        private String open_style;

        public String getId() {
            return id;
        }

        public String getCom_id() {
            return com_id;
        }

        public String getMer_id() {
            return mer_id;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getOri() {
            return ori;
        }

        public String getOpen_style() {
            return open_style;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setOri(String ori) {
            this.ori = ori;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }
    }

    /**
     * Same members as BodybarConfBean but a distinct type, so an instance of one cannot be passed
     * where the other is expected.
     */
    public static class SidebarConfBean implements Serializable {

        private String id;
        private String com_id;
        private String mer_id;
        /**
         * As in BodybarConfBean, sort is a string and not a number.
         */
        private String sort;
        private String title;
        private String pic;
        private String url;
        private String ori;
        private String open_style;

        public String getId() {
            return id;
        }

        public String getCom_id() {
            return com_id;
        }

        public String getMer_id() {
            return mer_id;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getOri() {
            return ori;
        }

        public String getOpen_style() {
            return open_style;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setOri(String ori) {
            this.ori = ori;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }
    }
}

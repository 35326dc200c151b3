/*
 * Serializable holder for one entry with long starttime and stoptime, three title strings, a pic
 * string, mer_id, com_id, ori, an int join_status and a url. All getters are grouped before all
 * setters; each accessor touches a single field with no validation.
 */
package com.pelraria.busniess.walk.view.bean.huodong;

import java.io.Serializable;

public class HuodongBean implements Serializable {

    /**
     * starttime and stoptime are longs stored as given; nothing checks that stoptime is not before
     * starttime, and both read 0 when unset.
     */
    private long starttime;
    private long stoptime;
    private String title;
    /**
     * sub_title and trd_title are independent of title; any of the three may be null.
     */
    private String sub_title;
    private String trd_title;
    private String pic;
    private String mer_id;
    private String com_id;
    private String ori;

    /**
     * join_status is an int defaulting to 0, so a bean never given a status reads as 0.
     */
    private int join_status;
    private String url;


    public String getCom_id() {
        return com_id;
    }

    public int getJoin_status() {
        return join_status;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getOri() {
        return ori;
    }

    public String getPic() {
        return pic;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getStoptime() {
        return stoptime;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getTrd_title() {
        return trd_title;
    }

    public String getUrl() {
        return url;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStoptime(long stoptime) {
        this.stoptime = stoptime;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrd_title(String trd_title) {
        this.trd_title = trd_title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}

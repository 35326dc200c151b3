/*
 * Describes one prop or card: three image strings, an end time, a count with a maximum, an hour
 * value, a card key, a status code and a multiple. It implements Serializable and keeps values
 * exactly as set, with no check that count stays within max.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;

public class TaskCenterPropsInfo implements Serializable {

    private String pack_image;
    private String big_image;
    private String image;
    /**
     * A long, unlike the int hour; this class does not fix its unit.
     */
    private long end_times;
    private int count;
    /**
     * Nothing ties max to count, so a caller that needs a bound must compare them itself.
     */
    private int max;
    private int hour;
    private String card_key;
    private int status;
    private int multiple;

    public String getBig_image() {
        return big_image;
    }

    public String getCard_key() {
        return card_key;
    }

    public int getCount() {
        return count;
    }

    public long getEnd_times() {
        return end_times;
    }

    public int getHour() {
        return hour;
    }

    public String getImage() {
        return image;
    }

    public int getMax() {
        return max;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getPack_image() {
        return pack_image;
    }

    public int getStatus() {
        return status;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public void setCard_key(String card_key) {
        this.card_key = card_key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnd_times(long end_times) {
        this.end_times = end_times;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPack_image(String pack_image) {
        this.pack_image = pack_image;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

/*
 * Holder for one match entry with name, subtitle, jump URL, label and image URL strings and int
 * status, count, steps, rank and points. Unlike the banner beans beside it, it does not implement
 * Serializable.
 */
package com.pelraria.busniess.walk.view.bean;

public class MatchInfo {
    private String name;
    /**
     * The int fields start at 0, so an unset status, steps or points reads the same as an explicit
     * zero.
     */
    private int status;
    private String subtitle;
    private int count;
    private int steps;
    /**
     * jumpUrl and imageUrl are stored as given; no format check is made.
     */
    private String jumpUrl;
    private int rank;
    private String label;
    private int points;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSteps() {
        return steps;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}

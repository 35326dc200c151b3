/*
 * Serializable snapshot of one weather reply, built by WeatherRepository.parseWeatherData and
 * cached there, both in memory and as raw JSON in preferences. Each scalar field is set from the
 * JSON key of the same name and becomes an empty string when that key is missing. The two lists
 * carry nested entries as Life and SimpleWeather objects.
 */
package com.pelraria.busniess.weather.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {
    private String aqiLevel;
    private String date_md;
    private String date_w;
    /**
     * Null, not empty, when the reply has no "lifes" array or the array has no elements, because
     * the parser only calls setLifes for a non-empty array. Check for null before iterating.
     */
    private List<Life> lifes;
    private String regionname;
    private String tc;
    private String tcd;
    private String tcn;
    private String wt;
    private String wtid;
    /**
     * Follows the same rule as lifes: null when "ybds" is absent or empty.
     */
    private List<SimpleWeather> ybds;

    public String getAqiLevel() {
        return aqiLevel;
    }

    public String getDate_md() {
        return date_md;
    }

    public String getDate_w() {
        return date_w;
    }

    public List<Life> getLifes() {
        return lifes;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getTc() {
        return tc;
    }

    public String getTcd() {
        return tcd;
    }

    public String getTcn() {
        return tcn;
    }

    public String getWt() {
        return wt;
    }

    public String getWtid() {
        return wtid;
    }

    public List<SimpleWeather> getYbds() {
        return ybds;
    }

    public void setAqiLevel(String aqiLevel) {
        this.aqiLevel = aqiLevel;
    }

    public void setDate_md(String date_md) {
        this.date_md = date_md;
    }

    public void setDate_w(String date_w) {
        this.date_w = date_w;
    }

    public void setLifes(List<Life> lifes) {
        this.lifes = lifes;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTcd(String tcd) {
        this.tcd = tcd;
    }

    public void setTcn(String tcn) {
        this.tcn = tcn;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public void setWtid(String wtid) {
        this.wtid = wtid;
    }

    public void setYbds(List<SimpleWeather> ybds) {
        this.ybds = ybds;
    }
}

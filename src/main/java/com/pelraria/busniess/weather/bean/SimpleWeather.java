/*
 * Serializable holder for one entry of the weather "ybds" array, kept in the ybds list of
 * WeatherData. WeatherRepository.parseWeatherData copies each field from the JSON key of the same
 * name through these setters. The parser's key strings, not these field names, decide what is read
 * from the server reply.
 */
package com.pelraria.busniess.weather.bean;

import java.io.Serializable;

/**
 * Being Serializable lets instances travel inside a serialized WeatherData, whose ybds list holds
 * them.
 */
public class SimpleWeather implements Serializable {
    private String date_w;
    private String fct;
    private String tcd;
    private String tcn;
    private String wtd;
    private String wtdid;
    private String wtn;

    public String getDate_w() {
        return date_w;
    }

    public String getFct() {
        return fct;
    }

    public String getTcd() {
        return tcd;
    }

    public String getTcn() {
        return tcn;
    }

    public String getWtd() {
        return wtd;
    }

    public String getWtdid() {
        return wtdid;
    }

    public String getWtn() {
        return wtn;
    }

    public void setDate_w(String date_w) {
        this.date_w = date_w;
    }

    public void setFct(String fct) {
        this.fct = fct;
    }

    public void setTcd(String tcd) {
        this.tcd = tcd;
    }

    public void setTcn(String tcn) {
        this.tcn = tcn;
    }

    public void setWtd(String wtd) {
        this.wtd = wtd;
    }

    public void setWtdid(String wtdid) {
        this.wtdid = wtdid;
    }

    public void setWtn(String wtn) {
        this.wtn = wtn;
    }
}

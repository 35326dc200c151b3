/*
 * Serializable holder for one entry of the weather "lifes" array.
 * WeatherRepository.parseWeatherData fills desc, lv and name from the JSON keys of the same names,
 * and sets an empty string when a key is absent.
 */
package com.pelraria.busniess.weather.bean;

import java.io.Serializable;

public class Life implements Serializable {
    private String desc;
    private String lv;
    private String name;

    public String getDesc() {
        return desc;
    }

    public String getLv() {
        return lv;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setName(String name) {
        this.name = name;
    }
}

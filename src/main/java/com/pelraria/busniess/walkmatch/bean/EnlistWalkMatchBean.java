/*
 * Holds the three time strings returned by the enlist call; WalkMatchRequest parses it from the
 * reply, and EnlistSuccessDialog.bind prints tdy_time_str on its first row, tmr_time_str on its
 * second and third rows, and dat_time_str on its fourth.
 */
package com.pelraria.busniess.walkmatch.bean;

import java.io.Serializable;

/**
 * Description: 报名接口返回的数据
 */
public class EnlistWalkMatchBean implements Serializable {

    private String tdy_time_str;
    private String tmr_time_str;
    private String dat_time_str;

    public String getDat_time_str() {
        return dat_time_str;
    }

    public void setDat_time_str(String dat_time_str) {
        this.dat_time_str = dat_time_str;
    }

    public String getTdy_time_str() {
        return tdy_time_str;
    }

    public void setTdy_time_str(String tdy_time_str) {
        this.tdy_time_str = tdy_time_str;
    }

    public String getTmr_time_str() {
        return tmr_time_str;
    }

    public void setTmr_time_str(String tmr_time_str) {
        this.tmr_time_str = tmr_time_str;
    }
}

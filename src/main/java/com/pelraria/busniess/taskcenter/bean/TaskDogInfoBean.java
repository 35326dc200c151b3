/*
 * Holds one dog's position and display data as serializable plain fields: time, city and country
 * ids, level, step, name and coins, plus a nested BackgroundBean of image strings. The accessors
 * only store and return values, and the background object is kept by reference.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;

public class TaskDogInfoBean implements Serializable {

    //时间
    private long times;
    //城市
    private String city;
    //城市ID
    private int city_id;
    //国家ID
    private int country_id;
    //等级
    private int level;
    //进度
    private int step;
    //狗名字
    private String name;
    private int bonus;
    //背景信息
    private BackgroundBean background;

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city_id is an int here, unlike the String city_id in TaskDogHomeBean.DogInfoBean, so values
     * passed between the two need converting.
     */
    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * Returns the stored BackgroundBean itself, so changing its images through this reference
     * changes this dog's data as well. It is null until setBackground runs.
     */
    public BackgroundBean getBackground() {
        return background;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    /**
     * This is a non-static inner class: each instance needs an enclosing TaskDogInfoBean to be
     * built, and it carries that bean along when serialized. sky, river and ground are layers that
     * DogInfoBean in TaskDogHomeBean lacks, while build_bg, build_icon and land_img match fields
     * there.
     */
    public class BackgroundBean implements Serializable{
        //天空
        private String sky;
        //河流
        private String river;
        //地面
        private String ground;
        //建筑背景
        private String build_bg;
        //建筑图标
        private String build_icon;
        //土地背景
        private String land_img;

        public String getSky() {
            return sky;
        }

        public void setSky(String sky) {
            this.sky = sky;
        }

        public String getRiver() {
            return river;
        }

        public void setRiver(String river) {
            this.river = river;
        }

        public String getGround() {
            return ground;
        }

        public void setGround(String ground) {
            this.ground = ground;
        }

        public String getBuild_bg() {
            return build_bg;
        }

        public void setBuild_bg(String build_bg) {
            this.build_bg = build_bg;
        }

        public String getBuild_icon() {
            return build_icon;
        }

        public void setBuild_icon(String build_icon) {
            this.build_icon = build_icon;
        }

        public String getLand_img() {
            return land_img;
        }

        public void setLand_img(String land_img) {
            this.land_img = land_img;
        }
    }

}

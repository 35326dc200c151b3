/*
 * Holds the task-center home state as a serializable set of plain fields, each with one getter and
 * one setter and no logic between them. Scalars for coins, level, food counters and millisecond
 * times sit beside references to a TaskDogInfoBean, four lists of TaskDogBubbleBean and a list of
 * TaskCenterPropsInfo. Getters return the stored references and setters keep whatever they
 * receive. A list read from here is therefore the same object that was set, and edits to it show
 * in this bean. A non-static inner class, DogInfoBean, carries per-dog display fields of its own.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized under the old shape then fail to read
 * back.
 */
public class TaskDogHomeBean implements Serializable {

    private int recharge_status;
    //气泡TAB
    private List<TaskDogBubbleBean> task;
    /**
     * common, photo and props share task's element type and the bubble-tab comment above, so the
     * four lists can be handled alike. Each stays null until its setter runs, and none is copied
     * on the way in or out.
     */
    private List<TaskDogBubbleBean> common;
    private List<TaskDogBubbleBean> photo;
    private List<TaskDogBubbleBean> props;
    //是否注册：0：未注册  1：已注册
    private int user_type;
    /**
     * Kept as a long because millisecond counts pass the int range quickly.
     */
    private long nextSeeVideoTime; //再来一瓶饮料毫秒数
    private int food_total;
    //金币
    private int bonus;
    private int receive_total;
    /**
     * Points to the top-level TaskDogInfoBean, not the nested DogInfoBean further down. The two
     * differ: city_id is an int there and a String in DogInfoBean, so code moving values between
     * them must convert.
     */
    private TaskDogInfoBean dog_info;
    /**
     * bonus and diff also appear in TaskDogPopsDataBean. Nothing here keeps the two in step, so a
     * caller holding both must choose which to apply.
     */
    private int diff;
    //当前等级
    private int level;
    private int funding;
    private int remaining_bonus;
    private int proportion;
    //速度加成
    private double slow_down;
    //登顶次数
    private int sure_total;
    //登顶步数
    private int sure_max;
    //距离登顶次数
    private int process_total;
    //距离登顶步数
    private int range_max;
    /**
     * Like nextSeeVideoTime, offline_time and feed_endTime, this is a long time value. The class
     * never compares any of them with the clock, so expiry checks happen wherever the bean is
     * read.
     */
    private long diffEndTime;
    //开游戏多久没操作(毫秒)
    private long offline_time;
    private boolean is_jigsaw;
    /**
     * is_hunger is an int while is_jigsaw and is_home are booleans, so a check on it compares
     * numbers rather than testing a flag.
     */
    private int is_hunger;
    private int offLine_Step;
    private boolean is_home;
    private long feed_endTime;
    /**
     * remnant_food, food_times, food and food_total are independent ints. No setter updates one
     * from another, so keeping them consistent falls to whoever fills the bean.
     */
    private int remnant_food;
    private int food_times;
    private int food;

    /**
     * Has the same element type as TaskDogPopsDataBean.props, so card lists from either bean can
     * go through the same handling.
     */
    private List<TaskCenterPropsInfo> card_info;

    //城市
    private String end_city;

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public int getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(int recharge_status) {
        this.recharge_status = recharge_status;
    }

    public List<TaskCenterPropsInfo> getCard_info() {
        return card_info;
    }

    public void setCard_info(List<TaskCenterPropsInfo> card_info) {
        this.card_info = card_info;
    }

    public List<TaskDogBubbleBean> getTask() {
        return task;
    }

    public void setTask(List<TaskDogBubbleBean> task) {
        this.task = task;
    }

    public List<TaskDogBubbleBean> getCommon() {
        return common;
    }

    public void setCommon(List<TaskDogBubbleBean> common) {
        this.common = common;
    }

    public List<TaskDogBubbleBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<TaskDogBubbleBean> photo) {
        this.photo = photo;
    }

    public List<TaskDogBubbleBean> getProps() {
        return props;
    }

    public void setProps(List<TaskDogBubbleBean> props) {
        this.props = props;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public long getNextSeeVideoTime() {
        return nextSeeVideoTime;
    }

    public void setNextSeeVideoTime(long nextSeeVideoTime) {
        this.nextSeeVideoTime = nextSeeVideoTime;
    }

    public int getFood_total() {
        return food_total;
    }

    public void setFood_total(int food_total) {
        this.food_total = food_total;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getReceive_total() {
        return receive_total;
    }

    public void setReceive_total(int receive_total) {
        this.receive_total = receive_total;
    }

    public TaskDogInfoBean getDog_info() {
        return dog_info;
    }

    public void setDog_info(TaskDogInfoBean dog_info) {
        this.dog_info = dog_info;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFunding() {
        return funding;
    }

    public void setFunding(int funding) {
        this.funding = funding;
    }

    public int getRemaining_bonus() {
        return remaining_bonus;
    }

    public void setRemaining_bonus(int remaining_bonus) {
        this.remaining_bonus = remaining_bonus;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public double getSlow_down() {
        return slow_down;
    }

    public void setSlow_down(double slow_down) {
        this.slow_down = slow_down;
    }

    public int getSure_total() {
        return sure_total;
    }

    public void setSure_total(int sure_total) {
        this.sure_total = sure_total;
    }

    public int getSure_max() {
        return sure_max;
    }

    public void setSure_max(int sure_max) {
        this.sure_max = sure_max;
    }

    public int getProcess_total() {
        return process_total;
    }

    public void setProcess_total(int process_total) {
        this.process_total = process_total;
    }

    public int getRange_max() {
        return range_max;
    }

    public void setRange_max(int range_max) {
        this.range_max = range_max;
    }

    public long getDiffEndTime() {
        return diffEndTime;
    }

    public void setDiffEndTime(long diffEndTime) {
        this.diffEndTime = diffEndTime;
    }

    public long getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(long offline_time) {
        this.offline_time = offline_time;
    }

    /**
     * This boolean getter uses the get prefix, while is_home below uses is. JavaBeans
     * introspection accepts both forms for a boolean, so the properties resolve to is_jigsaw and
     * is_home.
     */
    public boolean getIs_jigsaw() {
        return is_jigsaw;
    }

    public void setIs_jigsaw(boolean is_jigsaw) {
        this.is_jigsaw = is_jigsaw;
    }

    public int getIs_hunger() {
        return is_hunger;
    }

    public void setIs_hunger(int is_hunger) {
        this.is_hunger = is_hunger;
    }

    public int getOffLine_Step() {
        return offLine_Step;
    }

    public void setOffLine_Step(int offLine_Step) {
        this.offLine_Step = offLine_Step;
    }

    public boolean isIs_home() {
        return is_home;
    }

    public void setIs_home(boolean is_home) {
        this.is_home = is_home;
    }

    public long getFeed_endTime() {
        return feed_endTime;
    }

    public void setFeed_endTime(long feed_endTime) {
        this.feed_endTime = feed_endTime;
    }

    public int getRemnant_food() {
        return remnant_food;
    }

    public void setRemnant_food(int remnant_food) {
        this.remnant_food = remnant_food;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getFood_times() {
        return food_times;
    }

    public void setFood_times(int food_times) {
        this.food_times = food_times;
    }

    /**
     * This is a non-static inner class. Creating one needs an enclosing TaskDogHomeBean (outer.new
     * DogInfoBean()), and serializing one also writes that enclosing bean through the hidden outer
     * reference. It mirrors TaskDogInfoBean's city, level, step and name, but keeps city_id as a
     * String and holds the image fields flat rather than in a nested object.
     */
    public class DogInfoBean implements Serializable{
        //城市
        private String city;
        //城市ID
        private String city_id;
        //时间
        private long times;
        //等级
        private int level;
        //进度
        private int step;
        //狗名字
        private String name;
        //背景
        private String background;
        //建筑背景
        private String build_bg;
        //建筑图标
        private String build_icon;
        //土地背景
        private String land_img;


        /**
         * The fields here have no initial values, so the strings stay null and the numbers stay
         * zero until their setters run.
         */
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

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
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

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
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

/*
 * Holds a step-collection result: a step count, a bonus, a type code, a double count, a nested dog
 * info object, a level with its status and an optional ticket. It and its nested TicketBean
 * implement Serializable. Writing the bean with Java serialization also needs the object in
 * dog_info to be serializable whenever it is not null. Every value is kept as set, and both nested
 * objects stay null until their setters run.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;

public class TaskDogCollectStepsBean implements Serializable {

    /**
     * Primitive ints default to 0, so an unfilled bean reports zero steps and zero bonus rather
     * than null.
     */
    private int step;
    private int bonus;
    private int type;
    private int double_num;
    private TaskDogInfoBean dog_info;
    private int level;
    /**
     * level_status is a separate int from level, and nothing keeps the two in step.
     */
    private int level_status;
    private TicketBean ticket;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDouble_num() {
        return double_num;
    }

    public void setDouble_num(int double_num) {
        this.double_num = double_num;
    }

    public TaskDogInfoBean getDog_info() {
        return dog_info;
    }

    public void setDog_info(TaskDogInfoBean dog_info) {
        this.dog_info = dog_info;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel_status() {
        return level_status;
    }

    public void setLevel_status(int level_status) {
        this.level_status = level_status;
    }

    public TicketBean getTicket() {
        return ticket;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }

    /**
     * Static nested, so tickets can be created on their own. All six fields are text, including
     * time and city_id, so any numeric or date use needs parsing.
     */
    public static class TicketBean implements Serializable {

        private String name;
        private String image;
        private String big_image;
        private String desc;
        private String time;
        private String city_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBig_image() {
            return big_image;
        }

        public void setBig_image(String big_image) {
            this.big_image = big_image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }
    }
}

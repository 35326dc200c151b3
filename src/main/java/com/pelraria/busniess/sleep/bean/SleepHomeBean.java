/*
 * Holds the sleep home screen state: a status code, coin and star totals, their ratios, two long
 * timestamps and the list of reward bubbles, each a SleepBubbleBean. It is a plain Serializable
 * holder with no logic, so values come back exactly as they were set. Serializing it also
 * serializes star_list, which works only if the List implementation stored there is Serializable;
 * the bubble class already is.
 */
package com.pelraria.busniess.sleep.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 睡眠模块
 */
public class SleepHomeBean implements Serializable {
    private int sleep_status;//睡眠状态
    private int coin;//金币
    private int star;//星星
    private long time;
    private int coin_ratio;//金币比例
    private int star_ratio;//星星比例
    private long start_time;

    public List<SleepBubbleBean> getStar_list() {
        return star_list;
    }

    public void setStar_list(List<SleepBubbleBean> star_list) {
        this.star_list = star_list;
    }

    /**
     * Declared after its accessors and null until set, since nothing here replaces it with an
     * empty list, so code that iterates it has to handle null.
     */
    private List<SleepBubbleBean> star_list;//全部气泡

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoin_ratio() {
        return coin_ratio;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public int getStar() {
        return star;
    }

    public int getStar_ratio() {
        return star_ratio;
    }

    public long getTime() {
        return time;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoin_ratio(int coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStar_ratio(int star_ratio) {
        this.star_ratio = star_ratio;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static nested class, so a bubble holds no reference to an enclosing SleepHomeBean and can be
     * created or serialized on its own; all its fields are ints that default to 0 when unset,
     * including is_got.
     */
    public static class SleepBubbleBean implements Serializable {
        private int position_type;//位置
        private int action_type;//动作类型
        private int is_got;//是否领取标志
        private int coin;//金币
        private int star;//星星数

        public int getAction_type() {
            return action_type;
        }

        public int getCoin() {
            return coin;
        }

        public int getIs_got() {
            return is_got;
        }

        public int getPosition_type() {
            return position_type;
        }

        public int getStar() {
            return star;
        }

        public void setAction_type(int action_type) {
            this.action_type = action_type;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setIs_got(int is_got) {
            this.is_got = is_got;
        }

        public void setPosition_type(int position_type) {
            this.position_type = position_type;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }


}

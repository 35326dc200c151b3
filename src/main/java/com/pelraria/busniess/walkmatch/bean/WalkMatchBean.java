/*
 * Carries the result of the entrance request as plain getters and setters with no logic.
 * WalkMatchRequest.loadWalkMatch fills one instance from the reply text with JsonUtils.fromJson
 * and hands it to its callback, or hands null when the text is empty. Scalar values sit directly
 * on the bean, while one optional group of three values sits in the nested PopupDetailBean. No
 * method checks or derives anything, so any range or relation among the values is left to whoever
 * reads them.
 */
package com.pelraria.busniess.walkmatch.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization writes every field; any new object-typed field
 * must itself be Serializable, or writing a bean that holds a non-null one fails.
 */
public class WalkMatchBean implements Serializable {

    /**
     * Any field the parser does not set keeps its Java default: 0 for the int fields, 0L for
     * tomorrow_time, and null for nickname, user_img, period, period_next and popup_detail. A 0
     * here therefore cannot be told apart from a 0 that came in the data.
     */
    private int activity_type;
    private int balance_coin;
    private int total_coin;
    private String nickname;
    private String user_img;
    private int step;
    private int task_coin;
    private int expect_coin;
    /**
     * Kept as a String, like the period argument of WalkMatchRequest.enlistWalkMatch, which
     * refuses an empty value before any request is sent.
     */
    private String period;
    private int p_today;
    private int p_finish;
    private int p_tomorrow;
    private int step_base_1;
    private int step_base_2;
    private int next_coin_base;
    private int status;
    /**
     * The only long field; keep it long, since narrowing it to int would cut off any value above
     * 2147483647.
     */
    private long tomorrow_time;
    private int count_down;
    private int show_dot;
    private int popup;
    private String period_next;
    /**
     * A nested object that stays null when it is absent, so callers of getPopup_detail must
     * null-check it before reading period, apply or coin.
     */
    private PopupDetailBean popup_detail;
    private int tomorrow_total_coin;
    private int apply_tomorrow_1;
    private int apply_tomorrow_2;

    /**
     * Static, so it can be created on its own without an enclosing WalkMatchBean; it implements
     * Serializable because the outer Serializable bean holds it in a field.
     */
    public static class PopupDetailBean implements Serializable {
        private String period;
        private int apply;
        private int coin;

        public int getApply() {
            return apply;
        }

        public int getCoin() {
            return coin;
        }

        public String getPeriod() {
            return period;
        }

        public void setApply(int apply) {
            this.apply = apply;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    public int getActivity_type() {
        return activity_type;
    }

    public int getApply_tomorrow_1() {
        return apply_tomorrow_1;
    }

    public int getApply_tomorrow_2() {
        return apply_tomorrow_2;
    }

    public int getBalance_coin() {
        return balance_coin;
    }

    public int getCount_down() {
        return count_down;
    }

    public int getExpect_coin() {
        return expect_coin;
    }

    public int getNext_coin_base() {
        return next_coin_base;
    }

    public String getNickname() {
        return nickname;
    }

    public int getP_finish() {
        return p_finish;
    }

    public int getP_today() {
        return p_today;
    }

    public int getP_tomorrow() {
        return p_tomorrow;
    }

    public String getPeriod() {
        return period;
    }

    public String getPeriod_next() {
        return period_next;
    }

    public int getPopup() {
        return popup;
    }

    public PopupDetailBean getPopup_detail() {
        return popup_detail;
    }

    public int getShow_dot() {
        return show_dot;
    }

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public int getStep_base_1() {
        return step_base_1;
    }

    public int getStep_base_2() {
        return step_base_2;
    }

    public int getTask_coin() {
        return task_coin;
    }

    public long getTomorrow_time() {
        return tomorrow_time;
    }

    public int getTomorrow_total_coin() {
        return tomorrow_total_coin;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public void setApply_tomorrow_1(int apply_tomorrow_1) {
        this.apply_tomorrow_1 = apply_tomorrow_1;
    }

    public void setApply_tomorrow_2(int apply_tomorrow_2) {
        this.apply_tomorrow_2 = apply_tomorrow_2;
    }

    public void setBalance_coin(int balance_coin) {
        this.balance_coin = balance_coin;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public void setExpect_coin(int expect_coin) {
        this.expect_coin = expect_coin;
    }

    public void setNext_coin_base(int next_coin_base) {
        this.next_coin_base = next_coin_base;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setP_finish(int p_finish) {
        this.p_finish = p_finish;
    }

    public void setP_today(int p_today) {
        this.p_today = p_today;
    }

    public void setP_tomorrow(int p_tomorrow) {
        this.p_tomorrow = p_tomorrow;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPeriod_next(String period_next) {
        this.period_next = period_next;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public void setPopup_detail(PopupDetailBean popup_detail) {
        this.popup_detail = popup_detail;
    }

    public void setShow_dot(int show_dot) {
        this.show_dot = show_dot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStep_base_1(int step_base_1) {
        this.step_base_1 = step_base_1;
    }

    public void setStep_base_2(int step_base_2) {
        this.step_base_2 = step_base_2;
    }

    public void setTask_coin(int task_coin) {
        this.task_coin = task_coin;
    }

    public void setTomorrow_time(long tomorrow_time) {
        this.tomorrow_time = tomorrow_time;
    }

    public void setTomorrow_total_coin(int tomorrow_total_coin) {
        this.tomorrow_total_coin = tomorrow_total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}

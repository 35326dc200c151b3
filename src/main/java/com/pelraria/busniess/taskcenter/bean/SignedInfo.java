/*
 * Holds the result of one sign-in as plain values: a version string, total days, a reward count,
 * the day's multiple and two int flags.
 */
package com.pelraria.busniess.taskcenter.bean;

public class SignedInfo {
    /**
     * signver 2、‘振兴版’；1、‘老版本’
     * days 总签到天数
     * rewardnum 获得钻石数
     * extranum 当日倍数
     * isbonus 是否获得宝箱： 1-是 0-否
     *  isextra 是否还有机会 可以获取额外奖励: 0-否 1-是
     */
        private String signver;
        private int days;
        private int rewardnum;
        private int extranum;
        /**
         * isbonus and isextra are ints and not booleans, so test them against 1; any other int is
         * stored as is.
         */
        private int isbonus;
        private int isextra;

    public int getDays() {
        return days;
    }

    public int getExtranum() {
        return extranum;
    }

    public int getIsbonus() {
        return isbonus;
    }

    public int getIsextra() {
        return isextra;
    }

    public int getRewardnum() {
        return rewardnum;
    }

    /**
     * Returns the version as text. Its values take the same form as TaskCenterConfig.SIGN_VER_OLD
     * ("1") and SIGN_VER_NEW ("2"), so compare it with equals rather than ==.
     */
    public String getSignver() {
        return signver;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setExtranum(int extranum) {
        this.extranum = extranum;
    }

    public void setIsbonus(int isbonus) {
        this.isbonus = isbonus;
    }

    public void setIsextra(int isextra) {
        this.isextra = isextra;
    }

    public void setRewardnum(int rewardnum) {
        this.rewardnum = rewardnum;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }
}

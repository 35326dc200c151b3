/*
 * Serializable holder for one team: its image, province, city, summary, daily goal, id, name and
 * creator, plus member count, step total, ranking value and medal list. Flags such as is_red,
 * is_full and isPublic are kept as strings, not booleans. Every member is a plain getter or setter
 * with no checks or defaults, so object fields read as null and numeric ones as 0 until they are
 * set.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群组bean
 **/
public class Group implements Serializable {
    private String teamImg;
    private String teamProvince;
    private String teamCity;
    private String teamSummary;
    private String teamDailyGoal;
    private String teamId;
    /**
     * Kept as text; the class neither parses nor validates it.
     */
    private String is_red;
    private String is_full;
    private String isPublic;
    private String create_user;
    private String teamName;
    private String create_nickname;
    /**
     * setMedal stores the reference it is given and getMedal returns that same reference; no copy
     * is made.
     */
    private List<Medal> medal;
    /**
     * Primitive, so it reads 0 rather than null until set.
     */
    private int count;
    /**
     * A long, unlike the int fields, so it holds a wider range of step totals.
     */
    private long step;
    /**
     * Written only through setAdapterKey; nothing in the class derives it from the other fields.
     */
    private String adapterKey;
    private int rankVal;
    private int operLatestTime;

    public String getAdapterKey() {
        return adapterKey;
    }

    public void setAdapterKey(String adapterKey) {
        this.adapterKey = adapterKey;
    }

    public String getTeamImg() {
        return teamImg;
    }

    public String getTeamProvince() {
        return teamProvince;
    }

    public String getTeamCity() {
        return teamCity;
    }

    public String getTeamSummary() {
        return teamSummary;
    }

    public String getTeamDailyGoal() {
        return teamDailyGoal;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getIs_red() {
        return is_red;
    }

    public String getIs_full() {
        return is_full;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getCreate_nickname() {
        return create_nickname;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public int getCount() {
        return count;
    }

    public long getStep() {
        return step;
    }

    public int getRankVal() {
        return rankVal;
    }

    public int getOperLatestTime() {
        return operLatestTime;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    public void setTeamProvince(String teamProvince) {
        this.teamProvince = teamProvince;
    }

    public void setTeamCity(String teamCity) {
        this.teamCity = teamCity;
    }

    public void setTeamSummary(String teamSummary) {
        this.teamSummary = teamSummary;
    }

    public void setTeamDailyGoal(String teamDailyGoal) {
        this.teamDailyGoal = teamDailyGoal;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setCreate_nickname(String create_nickname) {
        this.create_nickname = create_nickname;
    }

    public void setMedal(List<Medal> medal) {
        this.medal = medal;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public void setRankVal(int rankVal) {
        this.rankVal = rankVal;
    }

    public void setOperLatestTime(int operLatestTime) {
        this.operLatestTime = operLatestTime;
    }
}

/*
 * Serializable holder for one row of a ranking list: the ranked user's id, nickname, avatar URL,
 * sex, rank, step, distance, location and like data, plus a medal list. It also carries three
 * boolean flags and several extra strings such as the prompt, invite group id and description.
 * Step, distance and like count are kept as strings while rank and sex are ints, so numeric work
 * on the string fields needs parsing by the caller. All members are plain accessors with no
 * checks.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜数据bean
 **/
public class RankingBean implements Serializable {
    private boolean showNoFriend;
    /**
     * The field keeps its is prefix, so its accessors are isMoreRank and setMoreRank, not
     * isIsMoreRank.
     */
    private boolean isMoreRank;
    /**
     * Its getter is isHasGroup, formed from the full field name.
     */
    private boolean hasGroup;
    private String actentryid;
    private String captain;
    private String distance;
    private String figureurl;
    private String group_id;
    private String id;
    private String key;
    private String like_nums;
    private String like_light;
    private String location;
    private String nickname;
    private String rankType;
    private String rank_level;
    /**
     * Text, not a number; the class does no parsing, so any format the source sends is kept as
     * given.
     */
    private String step;
    /**
     * Primitive int, so it reads 0 until setRank is called, unlike the String fields, which read
     * null.
     */
    private int rank;
    private int sex;
    private String materialid;
    /**
     * Holds the same reference passed to setMedal; no copy is made.
     */
    private List<Medal> medal;
    private String clickAddPrompt;
    private String inviteGroupId;
    private String lookMoreDesc;

    public String getLookMoreDesc() {
        return lookMoreDesc;
    }

    public void setLookMoreDesc(String lookMoreDesc) {
        this.lookMoreDesc = lookMoreDesc;
    }

    public boolean isShowNoFriend() {
        return showNoFriend;
    }

    public void setShowNoFriend(boolean showNoFriend) {
        this.showNoFriend = showNoFriend;
    }

    public String getInviteGroupId() {
        return inviteGroupId;
    }

    public void setInviteGroupId(String inviteGroupId) {
        this.inviteGroupId = inviteGroupId;
    }

    public String getClickAddPrompt() {
        return clickAddPrompt;
    }

    public void setClickAddPrompt(String clickAddPrompt) {
        this.clickAddPrompt = clickAddPrompt;
    }

    public String getActentryid() {
        return actentryid;
    }

    public void setActentryid(String actentryid) {
        this.actentryid = actentryid;
    }

    public String getCaptain() {
        return captain;
    }


    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public void setMedal(List<Medal> medal) {
        this.medal = medal;
    }

    public String getMaterialid() {
        return materialid;
    }

    public void setMaterialid(String materialid) {
        this.materialid = materialid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getLike_light() {
        return like_light;
    }

    public void setLike_light(String like_light) {
        this.like_light = like_light;
    }

    public String getLike_nums() {
        return like_nums;
    }

    public void setLike_nums(String like_nums) {
        this.like_nums = like_nums;
    }

    public boolean isMoreRank() {
        return isMoreRank;
    }

    /**
     * Named after the property moreRank rather than the field, so it pairs with isMoreRank.
     */
    public void setMoreRank(boolean moreRank) {
        isMoreRank = moreRank;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getStep() {
        return step;
    }

    public String getLocation() {
        return location;
    }


    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public int getRank() {
        return rank;
    }

    public int getSex() {
        return sex;
    }

    public String getId() {
        return id;
    }

    public String getDistance() {
        return distance;
    }

    public String getRank_level() {
        return rank_level;
    }

    public String getKey() {
        return key;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

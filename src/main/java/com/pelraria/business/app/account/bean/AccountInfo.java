/*
 * Holds one account's session data: a copy of the login records for each platform, keyed by an int
 * platform id, the platform in use, and a set of token and profile strings. The login map and
 * current platform are fixed by the constructor. Every other field starts null or false and is
 * filled through setters. The class is Serializable, and AccountStorage also saves it as JSON
 * through Gson.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {
    /**
     * Keyed by platform id. The reference is final, but getAccountMap hands out this same map, so
     * entries can still be added or removed from outside.
     */
    private final Map<Integer, LoginInfo> mAccountMap = new HashMap<>();
    /**
     * Set only in the constructor and has no setter, so using a different platform means building
     * a new AccountInfo.
     */
    private int mIntCurPlatform;
    private String mLoginToken;
    private String mTsid;
    private String mAccid;
    private String mMid;
    private String mMobile;
    private String mSex;
    private String mAge;//年龄
    private String mInviteCode;//邀请码
    private boolean isOnLine;
    private boolean haveInvited;

    /**
     * Copies the entries of loginMap instead of keeping the caller's map, so later changes to
     * loginMap do not show here. A null loginMap makes putAll throw NullPointerException.
     */
    public AccountInfo(final Map<Integer, LoginInfo> loginMap, final int platform) {
        this.mAccountMap.putAll(loginMap);
        this.mIntCurPlatform = platform;
    }

    public String getLoginToken() {
        return this.mLoginToken;
    }

    public void setLoginToken(final String loginToken) {
        this.mLoginToken = loginToken;
    }

    public String getTsid() {
        return this.mTsid;
    }

    public void setTsid(final String tsid) {
        this.mTsid = tsid;
    }

    public String getAccid() {
        return this.mAccid;
    }

    public void setAccid(final String accid) {
        this.mAccid = accid;
    }

    public String getMid() {
        return this.mMid;
    }

    public void setMid(final String mid) {
        this.mMid = mid;
    }

    public String getMobile() {
        return this.mMobile;
    }

    public void setMobile(final String mobile) {
        this.mMobile = mobile;
    }

    public boolean isOnLine() {
        return this.isOnLine;
    }

    public void setOnLine(final boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public int getCurPlatform() {
        return this.mIntCurPlatform;
    }

    public String getSex() {
        return this.mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getAge() {
        return this.mAge;
    }

    public void setAge(String age) {
        this.mAge = age;
    }

    public String getInviteCode() {
        return this.mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }

    /**
     * Returns the live internal map, not a copy, so edits made through it change this object.
     */
    public Map<Integer, LoginInfo> getAccountMap() {
        return mAccountMap;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }
}

/*
 * Serializable holder for five install-related strings, each read and written through a plain
 * getter and setter pair with no checks; fields that are never set stay null.
 */
package com.pelraria.busniess.welcome.bean;

import java.io.Serializable;

public class InstallInfo implements Serializable {

    private String installbatchid;
    private String groupid;
    private String qqid;
    private String from;
    private String invite_code;

    public String getInstallbatchid() {
        return installbatchid;
    }

    public void setInstallbatchid(String installbatchid) {
        this.installbatchid = installbatchid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * The getQid and setQid pair reads and writes the qqid field, so the accessor names and the
     * field name differ.
     */
    public String getQid() {
        return qqid;
    }

    public void setQid(String qqid) {
        this.qqid = qqid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}

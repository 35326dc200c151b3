/*
 * Holds one sleep track's catalogue data (name, id, three image URLs, download URL) together with
 * mutable UI flags for pay-lock, playback and download, with only getters and setters and no
 * logic. MusicDownloadAdapter reads the small image URL, name, fee flag and the play and pause
 * flags to choose a row's overlay, while MusicListAdapter reads the thumbnail URL, name and fee
 * flag. No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure and any field change alters it.
 */
package com.pelraria.busniess.sleep.bean;

import java.io.Serializable;

/**
 * 睡眠模块-催眠音乐详情
 */
public class MusicDetailBean implements Serializable {
    private String name;//名称
    private String musicId;//id
    private String smallImageUrl;//图片url
    private String thumbImageUrl;//图片url
    private String largeImageUrl;//图片url
    private String downloadUrl;//下载url
    /**
     * MusicDownloadAdapter reads this only when isBroadCast is true and hasFee is false; in every
     * other case its value has no visible effect there.
     */
    private boolean isPause;//是否暂停
    private boolean isBroadCast;//是否为正在播放（音频状态UI）
    private boolean hasFee;//是否需要付费
    private boolean isDownloading;//是否正在下载


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public boolean isBroadCast() {
        return isBroadCast;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isHasFee() {
        return hasFee;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setBroadCast(boolean broadCast) {
        isBroadCast = broadCast;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setHasFee(boolean hasFee) {
        this.hasFee = hasFee;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}

/*
 * Groups the track list with coin and star ratios, the current star count and flags for sleeping,
 * playing and star data into one Serializable object. Each member is a plain field with a getter
 * and setter, and nothing checks that musicPosition falls inside musicDetailBeans or that the list
 * is non-null.
 */
package com.pelraria.busniess.sleep.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 音频播放Bean
 */
public class SleepMusicEnterBean implements Serializable {
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * this bean; serialization needs both the List implementation and each MusicDetailBean to be
     * Serializable, and the latter is.
     */
    private List<MusicDetailBean> musicDetailBeans;
    private int coinRatio;
    private boolean hasStarData;
    private int starRatio;
    private boolean isSleeping;
    private boolean isPlayMusic;
    private int musicPosition;
    private int currentStarNum;


    public int getCoinRatio() {
        return coinRatio;
    }

    public int getCurrentStarNum() {
        return currentStarNum;
    }

    public List<MusicDetailBean> getMusicDetailBeans() {
        return musicDetailBeans;
    }

    public int getMusicPosition() {
        return musicPosition;
    }

    public int getStarRatio() {
        return starRatio;
    }

    public boolean isHasStarData() {
        return hasStarData;
    }

    public boolean isPlayMusic() {
        return isPlayMusic;
    }

    public boolean isSleeping() {
        return isSleeping;
    }

    public void setCoinRatio(int coinRatio) {
        this.coinRatio = coinRatio;
    }

    public void setCurrentStarNum(int currentStarNum) {
        this.currentStarNum = currentStarNum;
    }

    public void setHasStarData(boolean hasStarData) {
        this.hasStarData = hasStarData;
    }

    public void setMusicDetailBeans(List<MusicDetailBean> musicDetailBeans) {
        this.musicDetailBeans = musicDetailBeans;
    }

    public void setMusicPosition(int musicPosition) {
        this.musicPosition = musicPosition;
    }

    public void setPlayMusic(boolean playMusic) {
        isPlayMusic = playMusic;
    }

    public void setSleeping(boolean sleeping) {
        isSleeping = sleeping;
    }

    public void setStarRatio(int starRatio) {
        this.starRatio = starRatio;
    }

}

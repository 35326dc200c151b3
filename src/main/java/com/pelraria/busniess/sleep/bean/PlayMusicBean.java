/*
 * Carries what is needed to play one track: a local file path, a display name and an int position,
 * held as a plain Serializable object with no validation, so unset values stay at Java's null and
 * zero.
 */
package com.pelraria.busniess.sleep.bean;

import java.io.Serializable;

/**
 * @Description 播放音频的Bean
 */
public class PlayMusicBean implements Serializable {
    private String localPath;
    private String musicName;
    private int position;

    public String getLocalPath() {
        return localPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public int getPosition() {
        return position;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

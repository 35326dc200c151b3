package com.pelraria.busniess.main.manager;

import org.json.JSONObject;

/**
 * Holds the first-install jump that the polling config sends under "first_installation_jump"
 * ({"tag": ..., "url": ...}); MainActivity acts on it once the user has not touched the screen.
 */
public class MainDataManager {

    private static volatile MainDataManager instance;
    private String jumpTag = "";
    private String jumpUrl = "";

    public static MainDataManager getInstance() {
        if (instance == null) {
            synchronized (MainDataManager.class) {
                if (instance == null) {
                    instance = new MainDataManager();
                }
            }
        }
        return instance;
    }

    public void setJumpConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            jumpTag = json.optString("tag");
            jumpUrl = json.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getJumpTag() {
        return jumpTag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}

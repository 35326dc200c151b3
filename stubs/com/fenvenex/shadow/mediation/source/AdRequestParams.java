package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's material request under its plain names; the same type as j.
 */
public class AdRequestParams extends j {

    public void setScene(String scene) {
        a(scene);
    }

    public void setType(int type) {
        a(type);
    }
}

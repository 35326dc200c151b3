package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's material request (obfuscated name; AdRequestParams is the same type
 * under its plain names): scene a(String), type a(int), width b(int), height c(int).
 */
public class j {

    private String scene;
    private int type;
    private int width;
    private int height;

    public void a(String scene) {
        this.scene = scene;
    }

    public String a() {
        return scene;
    }

    public void a(int type) {
        this.type = type;
    }

    public void b(int width) {
        this.width = width;
    }

    public void c(int height) {
        this.height = height;
    }
}

package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for the ad SDK's media size (width, height).
 */
public class MediaSize {

    public final int width;
    public final int height;

    public MediaSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package com.fenvenex.shadow.mediation.source;

/**
 * Stand-in for the ad SDK's material-load error.
 */
public class LoadMaterialError extends Exception {

    public LoadMaterialError(String message) {
        super(message);
    }
}

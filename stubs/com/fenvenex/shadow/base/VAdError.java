package com.fenvenex.shadow.base;

/**
 * Stand-in for the ad SDK's network error.
 */
public class VAdError extends Exception {

    public VAdError(String message) {
        super(message);
    }

    public VAdError(Throwable cause) {
        super(cause);
    }
}

package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * The page's callback names for one subscribed event (registerMethodAsync).
 */
public class JsCallback {
    private String callback;
    private String failCallback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }
}

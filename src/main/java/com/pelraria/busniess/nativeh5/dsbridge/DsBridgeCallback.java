package com.pelraria.busniess.nativeh5.dsbridge;

import org.json.JSONObject;

/**
 * Answer of an async bridge call. The bridge overrides onSuccess/onFailure; callers use the other
 * names, which all route to that one pair. Every method may be overridden.
 */
public abstract class DsBridgeCallback {

    public void onSuccess() {
    }

    public void onSuccess(Object data) {
    }

    public void onFailure(String error) {
    }

    public void complete() {
        onComplete();
    }

    public void notifyResult() {
        onComplete();
    }

    public void onComplete() {
        onSuccess();
    }

    public void completeWithData(Object data) {
        onResult(data);
    }

    public void complete(Object data) {
        onResult(data);
    }

    public void onCallback(JSONObject data) {
        onResult(data);
    }

    public void onResult(Object data) {
        onSuccess(data);
    }

    public void fail(String error) {
        onError(error);
    }

    public void onError(String error) {
        onFailure(error);
    }
}

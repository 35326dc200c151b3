/*
 * Single-method callback that hands a String result back to the caller.
 */
package com.pelraria.busniess.walk.callback;

public interface StringCallback {
    public void onResult(String result);
}

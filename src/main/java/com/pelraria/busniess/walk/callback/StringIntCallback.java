/*
 * Callback that returns a String result together with an int code.
 */
package com.pelraria.busniess.walk.callback;

public interface StringIntCallback  {
    public void onResult(String result,int code);
}

/*
 * Single-method listener, called with no arguments when an action happens.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 玩法相关回调
 */
public interface ActionCallback {

    void onAction();
}

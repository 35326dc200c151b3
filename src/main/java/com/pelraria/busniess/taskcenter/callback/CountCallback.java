/*
 * Listener with a clear event and a count-change event that carries the new count.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 计时相关回调
 */
public interface CountCallback {

    void onClear();

    /**
     * 计时器状态改变
     */
    void onCountChanged(int count);
}

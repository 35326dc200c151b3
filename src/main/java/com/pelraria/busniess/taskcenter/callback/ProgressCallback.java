/*
 * Listener that receives progress, the day's steps and a timer string, plus a reset.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 进度条设置回调
 */
public interface ProgressCallback {

    void onProgressUpdate(int progress, int daySteps, String timer);

    void onReset();
}

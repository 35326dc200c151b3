/*
 * Listener for a new step count and for a reset of steps.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 走路数据更新回调
 */
public interface StepCallback {

    void onStepChanged(int step);

    void onStepReset();
}

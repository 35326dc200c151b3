/*
 * Listener for a reward reset and for a granted reward with its details.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 奖励处理回调
 */
public interface RewardCallback {

    void onRewardReset();

    void onRewardGranted(String name, String eventName, int state, int coin, int currencyType, int wealth);
}

/*
 * Listener with a refresh event and an event that carries the loaded TaskCenterSignInfo.
 */
package com.pelraria.busniess.taskcenter.callback;

import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;

/**
 * 获取签到信息回调
 */
public interface SignInfoCallback {

    void onRefresh();

    /**
     * 签到信息显示
     */
    void onSignInfoLoaded(TaskCenterSignInfo taskCenterSignInfo);
}

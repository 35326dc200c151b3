/*
 * Listener told when the head config is refreshing and when a TaskHeadConfigInfo has loaded.
 */
package com.pelraria.busniess.taskcenter.callback;

import com.pelraria.busniess.taskcenter.bean.TaskHeadConfigInfo;

/**
 * 获取头部任务配置信息回调
 */
public interface HeadConfigCallback {

    void onHeadRefresh();

    void onHeadConfigLoaded(TaskHeadConfigInfo headConfigInfo);
}

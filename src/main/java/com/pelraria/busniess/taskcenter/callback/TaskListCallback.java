/*
 * Reports task list results through two methods: one for an empty result with no argument, and one
 * that carries the loaded TaskCenterItemBean list.
 */
package com.pelraria.busniess.taskcenter.callback;

import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;

import java.util.List;

/**
 * 任务列表展示需要回调
 */
public interface TaskListCallback {

    void onTaskListEmpty();

    /**
     *  任务列表加载完成
     */
    void onTaskListLoaded(List<TaskCenterItemBean> itemList);
}

/*
 * Builds the task center's task list and its fallback data. For VIP users, loadTaskList fetches
 * tasks through TaskListApi and drops type "1" tasks with status 2. It groups the rest by status
 * (1 first, then 0, then all others), gives unfinished timed type "2" tasks status 4 with an end
 * time, and puts a header item in front. getDefaultTaskList and getDefaultSignInfo build
 * placeholder lists from fixed arrays without any request.
 */
package com.pelraria.busniess.taskcenter.manager;

import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.taskcenter.api.TaskListApi;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterConfig {

    private static volatile TaskCenterConfig instance;

    //  签到获得金币
    private final String[] signRewardNums = {"18", "28", "38", "48", "58", "68", "100"};

    //  金币金额
    private final String[] coinAmounts = {"5000", "10000", "50", "1000", "500", "500", "50", "100", "10"};
    //  标题
    private final String[] titles = {"新手福利", "邀请好友赚金币", "看视创意视频", "填写邀请码", "绑定微信号", "绑定手机号", "开启签到提醒", "完成第一笔提现", "每日分享"};
    //  描述
    private final String[] descriptions = {"注册就送现金红包", "邀请升级 奖励无上限", "看海量视频领取金币奖励", "填写您邀请人的邀请码", "绑定微信号邀请好友PK步数", "安全提现，获得更多多多币", "每日签到赚金币", "提现红包到微信,零钱花不完", "分享到微信群提高300%"};
    //  图标
    private final int[] iconIds = {R.drawable.task_new_user, R.drawable.task_invite_icon, R.drawable.task_look_video_icon,
            R.drawable.task_write_invite_icon, R.drawable.task_bind_wx_icon, R.drawable.task_bind_phone_icon,
            R.drawable.task_sign_icon, R.drawable.task_get_money_icon, R.drawable.task_share_icon};


    private TaskCenterConfig() {
    }

    /**
     * Double-checked locking on the volatile field creates a single shared instance.
     */
    public static TaskCenterConfig getInstance() {
        if (instance == null) {
            synchronized (TaskCenterConfig.class) {
                if (instance == null) {
                    instance = new TaskCenterConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 加载任务列表，刷新列表回调
     */
    public void loadTaskList(final TaskListCallback callback) {
        // Non-VIP users get no request and no callback at all.
        if (!CommonParams.isVip()) {
            return;
        }
        TaskListApi.requestTaskList(new TaskListCallback() {
            @Override
            public void onTaskListLoaded(List<TaskCenterItemBean> data) {
                List<TaskCenterItemBean> todoList = new ArrayList<>();
                List<TaskCenterItemBean> requestList = new ArrayList<>();
                List<TaskCenterItemBean> doneList = new ArrayList<>();
                List<TaskCenterItemBean> taskCenterItemBeans = null;
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        TaskCenterItemBean taskCenterItemBean = data.get(i);
                        // Item type 1 marks a task row; type 2 is used for the header item added
                        // at the front.
                        taskCenterItemBean.setItemType(1);
                        taskCenterItemBean.setShowDefaultTask(false);
                        int status = taskCenterItemBean.getStatus();
                        //  id 为 1 的任务状态 0 按 1 处理
                        if (NumberUtils.parseInt(taskCenterItemBean.getId()) == 1) {
                            if (status == 0) {
                                status = 1;
                                taskCenterItemBean.setStatus(status);
                            }
                        }
                        // Type "1" tasks with status 2 are dropped. The status is read back from
                        // the bean, which the promotion above has already updated.
                        if ("1".equals(taskCenterItemBean.getType()) && taskCenterItemBean.getStatus() == 2) {
                            continue;
                        }
                        // Grouping keeps server order inside each group. For example, statuses [0,
                        // 2, 1, 0] come out as 1, 0, 0, 2.
                        if (status == 1) {
                            todoList.add(taskCenterItemBean);
                        } else if (status == 0) {
                            requestList.add(taskCenterItemBean);
                        } else {
                            doneList.add(taskCenterItemBean);
                        }
                    }
                    taskCenterItemBeans = new ArrayList<>();
                    taskCenterItemBeans.addAll(todoList);
                    taskCenterItemBeans.addAll(requestList);
                    taskCenterItemBeans.addAll(doneList);
                    for (int i = 0; i < taskCenterItemBeans.size(); i++) {
                        TaskCenterItemBean taskCenterItemBean = taskCenterItemBeans.get(i);
                        if ("2".equals(taskCenterItemBean.getType())) {
                            // A type "2" task with num above finish and a positive time gets
                            // status 4 after grouping, so it keeps its group's position.
                            // lastTaskTime is now plus time times 1000, e.g. time 30 gives now +
                            // 30000 ms.
                            if (taskCenterItemBean.getNum() > taskCenterItemBean.getFinish() && taskCenterItemBean.getNum() != 0) {
                                if (taskCenterItemBean.getTime() > 0) {
                                    taskCenterItemBean.setStatus(4);
                                    taskCenterItemBean.setLastTaskTime(taskCenterItemBean.getTime() * 1000 + System.currentTimeMillis());
                                }
                            }
                        }
                    }
                    // The header goes in only when tasks remain. If every task was dropped, the
                    // callback still gets onTaskListLoaded with an empty list.
                    if (taskCenterItemBeans.size() > 0) {
                        TaskCenterItemBean taskCenterHeadBean = new TaskCenterItemBean();
                        taskCenterHeadBean.setItemType(2);
                        taskCenterItemBeans.add(0, taskCenterHeadBean);
                    }
                    if (callback != null) {
                        callback.onTaskListLoaded(taskCenterItemBeans);
                    }
                } else if (callback != null) {
                    callback.onTaskListEmpty();
                }
            }

            @Override
            public void onTaskListEmpty() {
                if (callback != null) {
                    callback.onTaskListEmpty();
                }
            }
        });
    }

    /**
     * 获取默认任务列表
     */
    public List<TaskCenterItemBean> getDefaultTaskList() {
        // The result starts with the header item, followed by one row per title, so it holds 10
        // items.
        List<TaskCenterItemBean> defaultTaskList = new ArrayList<>();
        TaskCenterItemBean taskCenterItemBean = new TaskCenterItemBean();
        taskCenterItemBean.setItemType(2);
        defaultTaskList.add(taskCenterItemBean);
        // titles, iconIds, descriptions and coinAmounts are read with the same index, so all four
        // arrays must stay the same length.
        for (int i = 0; i < titles.length; i++) {
            TaskCenterItemBean taskCenterItemBean1 = new TaskCenterItemBean();
            taskCenterItemBean1.setItemType(1);
            taskCenterItemBean1.setShowDefaultTask(true);
            // The icon field holds the drawable resource id as a decimal string.
            taskCenterItemBean1.setIcon(iconIds[i] + "");
            taskCenterItemBean1.setTitle(titles[i]);
            taskCenterItemBean1.setDes(descriptions[i]);
            taskCenterItemBean1.setStatus(0);
            // VIP users see an empty coin amount on the placeholder rows.
            if (CommonParams.isVip()) {
                taskCenterItemBean1.setCoin("");
            } else {
                taskCenterItemBean1.setCoin(coinAmounts[i]);
            }
            defaultTaskList.add(taskCenterItemBean1);
        }
        return defaultTaskList;
    }

    public TaskCenterSignInfo getDefaultSignInfo() {
        TaskCenterSignInfo taskCenterSignInfo = new TaskCenterSignInfo();
        //  加载每日签到奖励
        List<TaskCenterSignItemBean> taskCenterSignItemBeans = new ArrayList<>();
        taskCenterSignInfo.setTaskCenterSignItemBeanList(taskCenterSignItemBeans);
        // Makes one item per signRewardNums entry, for days 1 to 7, each with local sign type -1.
        // Fields such as todayIndex and date stay at the bean's defaults.
        for (int i = 0; i < signRewardNums.length; i++) {
            TaskCenterSignItemBean taskCenterSignItemBean = new TaskCenterSignItemBean();
            taskCenterSignItemBean.setIndex(i);
            taskCenterSignItemBean.setLocalSignType(-1);
            taskCenterSignItemBean.setRewardnum(signRewardNums[i]);
            taskCenterSignItemBean.setDay(i + 1);
            taskCenterSignItemBeans.add(taskCenterSignItemBean);
        }

        return taskCenterSignInfo;
    }


}

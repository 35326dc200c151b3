package com.pelraria.busniess.taskcenter.manager;

import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;

/**
 * Holds the last sign-in info that TaskCenterApi.requestSignInfo loaded, so the header's sign strip
 * has content before a request returns. Until one is loaded it hands out the local default strip.
 */
public class SignInfoManager {

    private static volatile SignInfoManager instance;

    private TaskCenterSignInfo signInfo;

    private SignInfoManager() {
    }

    public static SignInfoManager getInstance() {
        if (instance == null) {
            synchronized (SignInfoManager.class) {
                if (instance == null) {
                    instance = new SignInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never null, and its item list is never null.
     */
    public synchronized TaskCenterSignInfo getSignInfo() {
        if (signInfo == null || signInfo.getTaskCenterSignItemBeanList() == null) {
            return TaskCenterConfig.getInstance().getDefaultSignInfo();
        }
        return signInfo;
    }

    public synchronized void setSignInfo(TaskCenterSignInfo info) {
        this.signInfo = info;
    }
}

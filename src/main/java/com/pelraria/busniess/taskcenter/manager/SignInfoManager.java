package com.pelraria.busniess.taskcenter.manager;

import android.text.TextUtils;

import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;

/**
 * Holds the last sign-in info that TaskCenterApi.requestSignInfo loaded, so the header's sign strip
 * has content before a request returns. Until one is loaded for the account now logged in, it hands
 * out the local default strip.
 */
public class SignInfoManager {

    private static volatile SignInfoManager instance;

    private TaskCenterSignInfo signInfo;
    private String token;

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
        if (signInfo == null || signInfo.getTaskCenterSignItemBeanList() == null
                || !CommonParams.isVip() || !TextUtils.equals(token, CommonParams.getUserToken())) {
            return TaskCenterConfig.getInstance().getDefaultSignInfo();
        }
        return signInfo;
    }

    public synchronized void setSignInfo(TaskCenterSignInfo info) {
        this.signInfo = info;
        this.token = CommonParams.getUserToken();
    }
}

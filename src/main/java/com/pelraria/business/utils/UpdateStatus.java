/*
 * Holds process-wide flags for update dialogs and notices. It combines them with a privacy-policy
 * preference and the denied permissions to decide what may be shown. The public static flags are
 * not set here; each check reads their current values when called.
 */
package com.pelraria.business.utils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.permission.PermissionUtils;

import java.util.List;

public class UpdateStatus {
    public static boolean forceUpdateShown = false;

    public static boolean updateDialogShown = false;

    public static boolean noticeShown = false;

    public static boolean pendingUpdate = false;

    public static boolean blocked = false;

    public static boolean isUpdateDialogShown() {
        return forceUpdateShown || updateDialogShown;
    }

    /**
     * 是否允许检测更新
     */
    public static boolean canShowUpdate() {
        // 隐私政策优先 + 任务优先
        return !isPrivacyPolicyPending() && !hasUnfinishedTasks();
    }

    /**
     * 是否符合显示通知条件
     */
    public static boolean isEligibleForNotice() {
        // The strictest check: it also requires that no notice has been shown and that blocked is
        // false, but it ignores pendingUpdate.
        return !isPrivacyPolicyPending() && !hasUnfinishedTasks() && !isUpdateDialogShown() && !noticeShown && !blocked;
    }

    public static boolean isPrivacyPolicyPending() {
        // Defaults to true, so with no stored value the policy counts as pending and all three
        // checks return false.
        return SpUtils.getBoolean2("key_show_bdd_privacy_policy", true);
    }


    /**
     * 是否允许显示弹窗
     */
    public static boolean canShowPopup() {
        // 隐私政策优先 + 任务优先 + 更新弹窗优先
        return !isPrivacyPolicyPending()
                &&  !hasUnfinishedTasks()
                &&  !isUpdateDialogShown()
                && !pendingUpdate;
    }



    /**
     * 检查是否有未完成的任务
     */
    private static boolean hasUnfinishedTasks() {
        // Any denied permission counts as an unfinished task. A null list counts as none.
        List<String> missions = PermissionUtils.getDeniedPermissions(AppGlobals.getContext());
        if(missions == null){
            return false;
        }
        return !missions.isEmpty();
    }


}

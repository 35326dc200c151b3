/*
 * Callbacks a reward dialog fires when the user confirms or closes it.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

public interface RewardListener {
    /**
     * 点击确定按钮时回调此方法
     */
    void onConfirm();

    /**
     * 点击关闭按钮关闭弹窗时回调此方法
     */
    void onClose();
}

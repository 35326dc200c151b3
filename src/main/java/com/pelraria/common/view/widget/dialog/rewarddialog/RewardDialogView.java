/*
 * Contract the helper uses to configure any reward dialog: style, listener, data, closeability and
 * dismiss listener are set first, then showWithMaterial is called.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.DialogInterface;

import com.fenvenex.shadow.mediation.source.b;

public interface RewardDialogView {
    void setRewardStyle(int style);

    void setListener(RewardListener listener);

    void bindData(RewardInfo rewardInfo);

    void showWithMaterial(b material);

    void setCloseable(boolean closeable);

    void setOnDismissListener(DialogInterface.OnDismissListener dismissListener);
}

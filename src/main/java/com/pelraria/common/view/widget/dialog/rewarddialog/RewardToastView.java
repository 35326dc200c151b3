/*
 * Presents a reward as a toast rather than a dialog, behind the same RewardDialogView calls.
 * bindData only stores the info. showWithMaterial ignores the ad source, builds the text, shows a
 * toast view and then calls the listener's onClose at once, so callers treat the view as already
 * closed. The style, dismiss-listener and closeable settings have no effect here.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.common.support.ToastViewFactory;
import com.pelraria.walkmonkey.R;

/**
 * 以 Toast 展示奖励信息
 */
public class RewardToastView implements RewardDialogView {

    private RewardListener listener;
    private RewardInfo rewardInfo;

    @Override
    public void setRewardStyle(int adStyle) {
        // 不需要
    }

    @Override
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    /**
     * rewardInfo must be bound first, because the text is built from it. The app-wide context is
     * used because this class holds none of its own.
     */
    @Override
    public void showWithMaterial(com.fenvenex.shadow.mediation.source.b adSource) {
        Context context = AppGlobals.getContext();
        String rewardText = getRewardText(context, rewardInfo);
        ToastHelper.showViewToast(ToastViewFactory.createToastView(rewardText));
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Uses the same choice as RewardDialog2.showRewardTip: a non-empty rewardTip comes first, then
     * both counts positive, then dogfood alone. Otherwise it uses the gold text, even for zero
     * gold.
     */
    private String getRewardText(Context context, RewardInfo rewardInfo) {
        String rewardText;
        if (!TextUtils.isEmpty(rewardInfo.rewardTip)) {
            rewardText = rewardInfo.rewardTip;
        } else {
            Resources res = context.getResources();
            if (rewardInfo.goldCount > 0 && rewardInfo.dogfoodCount > 0) {
                rewardText = res.getString(R.string.gold_and_dogfood_reward_tip, rewardInfo.goldCount, rewardInfo.dogfoodCount);
            } else if (rewardInfo.dogfoodCount > 0) {
                rewardText = res.getString(R.string.dogfood_reward_tip, rewardInfo.dogfoodCount);
            } else {
                rewardText = res.getString(R.string.gold_reward_tip, rewardInfo.goldCount);
            }
        }
        return rewardText;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // 不需要
    }

    @Override
    public void setCloseable(boolean closeable) {

    }
}

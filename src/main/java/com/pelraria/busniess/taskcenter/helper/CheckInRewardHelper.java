/*
 * Runs the check-in bonus flow: it plays a rewarded video, submits the sign-in once the viewer
 * earns the reward, then shows a reward dialog. The sign-in result reaches the caller only after
 * that dialog closes, or at once when the result is null. If the submission fails, the callback
 * hears onSignedReset instead. A non-Activity context, an unrewarded video or an ad load error
 * never reach the callback, so callers cannot count on it firing.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.app.Activity;
import android.content.Context;
import android.shadow.branch.ad.RewardVideoManager;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.taskcenter.api.TaskCenterApi;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListener;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.listener.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

/**
 * 签到领取金币处理，显示广告
 */
public class CheckInRewardHelper {

    /**
     * 播放签到视频
     */
    public static void playCheckInVideo(final Context context, final String extras, final SignedCallback callback) {
        // The ad manager takes an Activity; any other context ends the flow silently.
        if (!(context instanceof Activity)) {
            return;
        }
        RewardVideoManager.loadAd((Activity) context, "rewardvideoch", new RewardVideoListener() {

            @Override
            public void onResult(RewardVideoResult data) {
                // Closing the video before the reward is earned does nothing further.
                if (data.isRewarded()) {
                    TaskCenterApi.submitSign("1", extras, new SignedCallback() {
                        @Override
                        public void onSignedReset() {
                            if (callback != null) {
                                callback.onSignedReset();
                            }
                        }

                        @Override
                        public void onSignedLoaded(SignedInfo content) {
                            showCheckInReward(context, content, callback);
                        }
                    });
                }
            }

            @Override
            public void onError(RewardVideoError error) {
                // Only a toast is shown; the callback is not told about ad errors.
                ToastHelper.showResStringLong(R.string.footer_hint_load_error);
            }
        });
    }

    /**
     * 根据返回的数据显示领取视频奖励弹窗
     */
    private static void showCheckInReward(Context context, final SignedInfo content, final SignedCallback callback) {
        // A null result skips the dialog and is passed straight on to the caller.
        if (content == null) {
            if (callback != null) {
                callback.onSignedLoaded(content);
            }
            return;
        }
        RewardInfo info = new RewardInfo();
        // The dialog shows the extra coins from the sign-in next to the current balance totals.
        info.goldCount = content.getExtranum();
        info.totalGoldCount = BalanceManager.getInstance().getCoins();
        info.totalMoney = BalanceManager.getInstance().getMoney();
        info.type = 3;
        info.popType = "popcheckin";
        AdRequestParams params = new AdRequestParams();
        params.setScene("popcheckin");
        params.setType(1);
        RewardDialogHelper.loadAndShow(context, params, true, info, new RewardListener() {
            @Override
            public void onClose() {
                if (callback != null) {
                    // The caller continues only once the user dismisses the dialog; onConfirm
                    // stays empty.
                    callback.onSignedLoaded(content);
                }
            }

            @Override
            public void onConfirm() {

            }
        });
    }
}

/*
 * Shows reward popups and chains them through rewarded videos. showStepExchange picks a bubble
 * dialog or a step-exchange dialog from the progress level. Confirming either one plays the
 * rewardvideolc video, fetches the amount from StepManager with the level key, and shows the
 * popdraw dialog. The non-exchange form of showCashback offers the rewardvideocash video, which
 * requests key "5d" and then shows the exchange form. Each public entry point returns early for a
 * finishing activity and reads coins and money from BalanceManager.
 */
package com.pelraria.busniess.walk.helper;

import android.app.Activity;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.bean.ProgressRange;
import com.pelraria.busniess.walk.view.bean.WalkProgress;
import com.pelraria.common.view.widget.dialog.rewarddialog.BubbleRewardDialog;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListener;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListenerAdapter;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;
import com.fenvenex.shadow.mediation.source.j;

import java.util.List;

/**
 * Utility class for showing various reward dialogs.
 */
public class RewardDialogs {

    private static void showRewardDialog(Activity activity, RewardInfo info, RewardListener listener) {
        // Null info or a finishing activity shows nothing, and the listener goes unused.
        if (info == null || activity.isFinishing()) return;
        String scene = info.popType;
        j request = new j();
        request.a(scene);
        request.a(1);
        RewardDialogHelper.loadAndShow(activity, request, true, info, listener);
    }

    private static void showBubbleReward(Activity activity, RewardInfo info, String level) {
        // The style comes from the polling_bubble_reward_dialog_style preference, default 1; a
        // value outside 1 to 3 shows no dialog, though the listener is still set.
        int type = SpUtils.getInt2("polling_bubble_reward_dialog_style", 1);
        BubbleRewardDialog dialog = new BubbleRewardDialog(activity);
        switch (type) {
            case 1:
                dialog.showBoxReward(info).show();
                break;
            case 2:
                dialog.showCardReward(info).show();
                break;
            case 3:
                dialog.showRedPackageReward(info).show();
                break;
        }
        // Confirm plays the rewardvideolc video with this dialog's level key, for example "2d".
        dialog.setListener(new RewardListenerAdapter() {
            @Override
            public void onConfirm() {
                showRewardVideoLc(activity, level);
            }
        });
    }

    private static void showRewardVideoCash(final Activity activity) {
        android.shadow.branch.g.a.a(activity, "rewardvideocash", new com.fenvenex.shadow.mediation.a.h() {
            @Override
            public void a(RewardVideoError error) {
                // A video error ends the chain with a toast and requests no reward.
                ToastHelper.showStringLong("视频不见了，请下次再试");
            }

            @Override
            public void a(i mediationAd) {
                // Returns without requesting a reward when mediationAd.a() is false.
                if (!mediationAd.a()) return;
                // Uses the fixed key "5d"; the returned amount is shown in the exchange-form
                // cashback dialog, which has no listener and so no further video.
                StepManager.getInstance().requestStepData("5d", new StepManager.LuckBubbleCallback() {
                    @Override
                    public void onResult(int amount, int id, List<ProgressRange> list) {
                        showCashback(activity, amount, true);
                    }
                });
            }
        });
    }

    private static void showRewardVideoLc(final Activity activity, final String key) {
        android.shadow.branch.g.a.a(activity, "rewardvideolc", new com.fenvenex.shadow.mediation.a.h() {
            @Override
            public void a(RewardVideoError error) {
                ToastHelper.showStringLong("视频不见了，请下次再试");
            }

            @Override
            public void a(i mediationAd) {
                // Returns without a reward when mediationAd.a() is false; otherwise the caller's
                // level key is sent.
                if (!mediationAd.a()) return;
                StepManager.getInstance().requestStepData(key, new StepManager.LuckBubbleCallback() {
                    @Override
                    public void onResult(int amount, int id, List<ProgressRange> list) {
                        // id and list from the response are ignored; only amount reaches the
                        // popdraw dialog.
                        showPopDraw(activity, amount);
                    }
                });
            }
        });
    }

    public static void showCashback(Activity activity, int amount, boolean exchangeType) {
        if (activity.isFinishing()) return;
        RewardInfo info = new RewardInfo();
        // Example: exchangeType true gives type 3, popgetcashback and no listener; false gives
        // type 11, popgetcash and a confirm that plays rewardvideocash.
        info.type = exchangeType ? 3 : 11;
        info.popType = exchangeType ? "popgetcashback" : "popgetcash";
        info.goldCount = amount;
        info.totalGoldCount = BalanceManager.getInstance().getCoins();
        info.totalMoney = BalanceManager.getInstance().getMoney();
        RewardListener listener = exchangeType ? null : new RewardListener() {
            @Override
            public void onConfirm() {
                showRewardVideoCash(activity);
            }

            @Override
            public void onClose() {
            }
        };
        showRewardDialog(activity, info, listener);
    }

    public static void showPopDraw(final Activity activity, int amount) {
        if (activity.isFinishing()) return;
        RewardInfo info = new RewardInfo();
        info.type = 3;
        info.popType = "popdraw";
        info.goldCount = amount;
        info.totalGoldCount = BalanceManager.getInstance().getCoins();
        info.totalMoney = BalanceManager.getInstance().getMoney();
        showRewardDialog(activity, info, null);
    }

    public static void showStepExchange(final Activity activity, int amount, int multiplier,
                                        WalkProgress progress) {
        // Null progress shows nothing.
        if (progress == null || activity.isFinishing()) return;
        RewardInfo info = new RewardInfo();
        info.goldCount = amount;
        info.totalGoldCount = BalanceManager.getInstance().getCoins();
        info.totalMoney = BalanceManager.getInstance().getMoney();
        // Levels 1 to 3 map to the bubble keys "1d", "2d" and "3d"; level 3 also sets a reward
        // tip.
        String bubble = "1d";
        switch (progress.getDone()) {
            case 1:
                bubble = "1d";
                break;
            case 2:
                bubble = "2d";
                break;
            case 3:
                bubble = "3d";
                info.rewardTip = "金币翻倍";
                break;
            case 4:
                // Level 4 skips the bubble: type is 15 when getTimes() reaches the
                // polling_max_step_exchange preference (default 5000), else 4. Example: 6000 times
                // with the default gives 15; 3000 gives 4.
                int maxMul = SpUtils.getInt2("polling_max_step_exchange", 5000);
                info.type = progress.getTimes() >= maxMul ? 15 : 4;
                info.stepCount = progress.getTimes();
                info.rewardLevel = progress.getDone();
                info.popType = "popstep";
                info.multiple = multiplier;
                RewardListener listener = new RewardListenerAdapter() {
                    @Override
                    public void onConfirm() {
                        // Confirm plays rewardvideolc with key "4", which ends in the popdraw
                        // dialog.
                        showRewardVideoLc(activity, "4");
                    }
                };
                showRewardDialog(activity, info, listener);
                return;
            // Any other level shows nothing.
            default:
                return;
        }
        // Bubble levels leave type and popType on info unset.
        showBubbleReward(activity, info, bubble);
    }
}

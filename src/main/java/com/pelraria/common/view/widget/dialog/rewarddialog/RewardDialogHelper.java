/*
 * Static entry points that decide how a reward is presented. A material is requested through c_2,
 * and on success or failure a dialog is built and shown, or a gold toast is shown instead.
 * resolveStyle chooses between loading first (1), showing without loading (2) and a toast (3).
 * createDialog then picks the dialog class from the material and the popType, using SpUtils flags
 * to select full-screen styles. Most dialog paths first check that the Activity is neither
 * finishing nor destroyed, and several cast context to Activity, so they require one.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.shadow.branch.exposure.a_2;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.walk.share.ShareStyleLoader;
import com.pelraria.common.support.ToastViewFactory;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.c_2;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.a.p;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.b;
import com.fenvenex.shadow.mediation.source.j;

public class RewardDialogHelper {

    /**
     * Passes the activity and eventListener on with the fixed string "rewardvideohea".
     */
    public static void showRewardVideo(Activity activity, h eventListener) {
        android.shadow.branch.g.a.a(activity, "rewardvideohea", eventListener);
    }

    /**
     * Type 10 goes through loadAndShow with closeable true and no listener. Every other type
     * requests a material for the "popdraw" scene and shows a LotteryRewardDialog whether or not
     * loading succeeds.
     */
    public static void showDrawReward(Context context, RewardInfo info, RewardListener listener) {
        j request = new j();
        String scene = "popdraw";
        request.a(scene);
        request.b((int) com.android.a.a.a.a(com.android.a.a.a.h()));
        request.c((int) com.android.a.a.a.a(com.android.a.a.a.i()));
        if (info.type == 10) {
            loadAndShow(context, request, true, info, null);
        } else {
            c_2.a().a(scene, true, request, new p<b>() {
                @Override
                public void a(LoadMaterialError error) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // isDestroyed exists only from API 17, so older devices are checked with
                        // isFinishing alone.
                        if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                            LotteryRewardDialog dialog = new LotteryRewardDialog(context, listener);
                            dialog.bindData(info);
                            dialog.showWithMaterial(null);
                        }
                    }
                }

                @Override
                public boolean a(b material) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return false;
                        }
                        LotteryRewardDialog dialog = new LotteryRewardDialog(context, listener);
                        // bindData runs before showWithMaterial, so the win or lose layout is
                        // chosen before the dialog appears.
                        dialog.bindData(info);
                        dialog.showWithMaterial(material);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 睡眠双倍奖励
     */
    public static void showSleepDoubleReward(Context context, RewardInfo info, RewardListener listener, DialogInterface.OnDismissListener dismissListener) {
        // Overwrites popType on the caller's info. The dialog is closeable here, whereas
        // showSleepWithoutAdv passes false.
        info.popType = "pop_sleep_double_reward";
        showDialog(context, info, listener, dismissListener, true);
    }

    public static void showSleepWithoutAdv(Context context, RewardInfo info, RewardListener listener, DialogInterface.OnDismissListener dismissListener) {
        info.popType = "pop_sleep_without_adv";
        showDialog(context, info, listener, dismissListener, false);
    }

    /**
     * Requires an Activity context; the cast throws otherwise. No material is passed, and the
     * sleep popTypes match none of the full-screen checks, so createDialog returns a RewardDialog2
     * for them.
     */
    private static void showDialog(Context context, RewardInfo info, RewardListener listener, DialogInterface.OnDismissListener dismissListener, boolean isCloseable) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
            RewardDialogView dialog = createDialog(context, null, isCloseable, info, listener);
            dialog.setOnDismissListener(dismissListener);
            dialog.showWithMaterial(null);
        }
    }

    /**
     * Requests a material for info.popType. On success it shows a dialog chosen by
     * createDialogForStyle with closeable false, then reports onShow. On failure it goes straight
     * to callback.onError with no dialog. callback may be null.
     */
    public static void showAdReward(final Context context, final RewardInfo info, RewardDialogCallback callback) {
        j request = new j();
        request.a(info.popType);
        request.a(1);
        request.b((int) com.android.a.a.a.a(com.android.a.a.a.h()));
        request.c((int) com.android.a.a.a.a(com.android.a.a.a.i()));
        // Only close reaches the callback; confirm is not reported.
        final RewardListener listener = new RewardListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onClose();
                }
            }
        };
        c_2.a().a(request.a(), true, request, new p<b>() {
            @Override
            public boolean a(b material) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        return false;
                    }
                    RewardDialogView dialog = createDialogForStyle(context, info);
                    dialog.bindData(info);
                    dialog.setCloseable(false);
                    dialog.setListener(listener);
                    dialog.showWithMaterial(material);
                    // onShow fires only when a dialog was shown, not for a finishing activity or a
                    // non-Activity context.
                    if (callback != null) {
                        callback.onShow();
                    }
                }
                return true;
            }

            @Override
            public void a(LoadMaterialError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Shows a SignRewardDialog built from info.extra and goldCount, the current coins and money
     * from BalanceManager, and isDouble. The cast requires an Activity context.
     */
    public static void showNoticeDialog(final Context context, final RewardInfo info, boolean isDouble) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {

            SignRewardDialog signRewardDialog = new SignRewardDialog(context)
                    .setDoubleEnabled(isDouble)
                    .setSignInfo(info.extra, info.goldCount)
                    .setTotalGolds(BalanceManager.getInstance().getCoins(), BalanceManager.getInstance().getMoney());
            signRewardDialog.showAd(null);
        }
    }

    /**
     * Sets request.b and request.c, then branches on resolveStyle. Style 1 loads a material and
     * shows the dialog with it, or without it if loading fails. Style 3 shows a gold toast instead
     * of a dialog. Any other style shows the dialog at once with no material.
     */
    public static void loadAndShow(final Context context, j request, final boolean closeable, final RewardInfo info, final RewardListener listener) {
        request.b((int) com.android.a.a.a.a(com.android.a.a.a.h()));
        request.c((int) com.android.a.a.a.a(com.android.a.a.a.i()));

        int style = resolveStyle(info.popType, info);
        if (style == 1) {
            c_2.a().a(request.a(), true, request, new p<b>() {
                @Override
                public boolean a(b material) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return false;
                        }
                        RewardDialogView dialog = createDialog(context, material, closeable, info, listener);
                        dialog.showWithMaterial(material);
                    }
                    return true;
                }

                @Override
                public void a(LoadMaterialError error) {
                    // This path casts without an instanceof check, so context must be an Activity
                    // here.
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        RewardDialogView dialog = createDialog(context, null, closeable, info, listener);
                        dialog.showWithMaterial(null);
                    }
                }
            });
        } else if (style == 3) {
            // A null info produces no toast. The toast text is common_gold_reward_tip formatted
            // with goldCount as a string.
            if (info != null) {
                ToastHelper.showViewToast(ToastViewFactory.createToastView(AppGlobals.getContext().getResources().getString(R.string.common_gold_reward_tip, String.valueOf(info.goldCount))));
            }
        } else {
            // Style 2 lands here too: the dialog is built with no material and shown immediately.
            RewardDialogView dialog = createDialog(context, null, closeable, info, listener);
            dialog.showWithMaterial(null);
        }
    }

    /**
     * Returns 3 (toast), 2 (dialog without loading) or 1 (load, then dialog). A null info counts
     * as type 0. The listed popType and type combinations qualify for 2 or 3 only when
     * a_2.a(popType, dialogRewardType) returns false. Among those, the cash, step, draw and
     * cashback combinations give 3, and the other qualifying popTypes give 2.
     */
    private static int resolveStyle(String popType, RewardInfo info) {
        int infoType = 0;
        if (info != null) {
            infoType = info.type;
        }

        String dialogRewardType = a_2.a_4;
        if (("popgetcash".equals(popType) && 3 == infoType) ||
                ("popstep".equals(popType) && 15 == infoType) ||
                ("popdraw".equals(popType) && 3 == infoType) ||
                ("popgetcashback".equals(popType) && 3 == infoType)
        ) {
            // Only these four combinations change the second argument from a_2.a_4 to a_2.b.
            dialogRewardType = a_2.b;
        }

        if (("popluckycash".equals(popType) ||
                "poptask".equals(popType) ||
                "popcurrenccy".equals(popType) ||
                ("popgetcash".equals(popType) && 3 == infoType) ||
                ("popdraw".equals(popType) && 3 == infoType) ||
                ("popgetcashback".equals(popType) && 3 == infoType) ||
                ("popstep".equals(popType) && 15 == infoType)) && !a_2.a(popType, dialogRewardType)) {
            // Example: "popstep" with type 15 and a_2.a false gives 3. "poptask" with any type and
            // a_2.a false gives 2. "popstep" with type 0 fails the outer test and gives 1.
            if ("popgetcash".equals(popType) || "popstep".equals(popType) || "popdraw".equals(popType) || "popgetcashback".equals(popType)) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * info must be non-null. Returns true for the two bigtongyong popTypes. For five other
     * popTypes it returns true only when the matching SpUtils key holds a non-zero value, with 0
     * as the default; popgetcashback and popdraw also need type 3.
     */
    private static boolean isFullscreenDiaStyleByPopType(RewardInfo info) {
        if ("bigtongyong1".equals(info.popType) || "bigtongyong2".equals(info.popType)) {
            return true;
        }
        return (SpUtils.getInt2("key_after_video_fullscreen_reward_dia_style", 0) != 0 && info.type == 3 && ("popgetcashback".equals(info.popType) || "popdraw".equals(info.popType))) ||
                (SpUtils.getInt2("key_pop_step_fullscreen_reward_dia_style", 0) != 0 && "popstep".equals(info.popType)) ||
                (SpUtils.getInt2("key_pop_task_fullscreen_reward_dia_style", 0) != 0 && "poptask".equals(info.popType)) ||
                (SpUtils.getInt2("key_move_everyday_fullscreen_reward_dia_style", 0) != 0 && "popsport".equals(info.popType)) ||
                (SpUtils.getInt2("key_sign_fullscreen_reward_dia_style", 0) != 0 && "popcheckin".equals(info.popType));
    }

    /**
     * Reads the style number for the popType from SpUtils, defaulting to 1. A value of 2 selects
     * RewardDialogVariant and any other value selects RewardDialog. Example: popstep with
     * key_pop_step_fullscreen_reward_dia_style set to 2 gives the variant, while an unlisted
     * popType always gets RewardDialog.
     */
    private static RewardDialogView createDialogForStyle(Context context, RewardInfo info) {
        RewardDialogView dialog;
        int dial = 1;
        if ("popgetcashback".equals(info.popType) || "popdraw".equals(info.popType)) {
            dial = SpUtils.getInt2("key_after_video_fullscreen_reward_dia_style", 1);
        } else if ("popstep".equals(info.popType)) {
            dial = SpUtils.getInt2("key_pop_step_fullscreen_reward_dia_style", 1);
        } else if ("poptask".equals(info.popType)) {
            dial = SpUtils.getInt2("key_pop_task_fullscreen_reward_dia_style", 1);
        } else if ("popsport".equals(info.popType)) {
            dial = SpUtils.getInt2("key_move_everyday_fullscreen_reward_dia_style", 1);
        } else if ("popcheckin".equals(info.popType)) {
            dial = SpUtils.getInt2("key_sign_fullscreen_reward_dia_style", 1);
        } else if ("bigtongyong1".equals(info.popType)) {
            dial = SpUtils.getInt2("key_big_common_dia1_style", 1);
        } else if ("bigtongyong2".equals(info.popType)) {
            dial = SpUtils.getInt2("key_big_common_dia2_style", 1);
        }

        if (dial == 2) {
            dialog = new RewardDialogVariant(context);
        } else {
            dialog = new RewardDialog(context);
        }
        return dialog;
    }

    /**
     * Checks in order. A material whose a() is 7, or a popType without a full-screen style, gives
     * RewardDialog2 with ShareStyleLoader's gold style. A full-screen popType with a material goes
     * to createDialogForStyle. A full-screen popType without one gives RewardToastView. Style 0 is
     * used for the last two.
     */
    private static RewardDialogView createDialog(Context context, b material, boolean closeable, RewardInfo info, RewardListener listener) {
        RewardDialogView dialog;
        int style;
        if (material != null && material.a() == 7) {
            style = ShareStyleLoader.getGoldDiaStyle();
            dialog = new RewardDialog2(context);
        } else if (!isFullscreenDiaStyleByPopType(info)) {
            style = ShareStyleLoader.getGoldDiaStyle();
            dialog = new RewardDialog2(context);
        } else if (material != null) {
            dialog = createDialogForStyle(context, info);
            style = 0;
        } else {
            style = 0;
            dialog = new RewardToastView();
        }
        // Binding and configuration happen here, before the caller's showWithMaterial, so every
        // dialog is fully set up when it is shown.
        dialog.bindData(info);
        dialog.setCloseable(closeable);
        dialog.setListener(listener);
        dialog.setRewardStyle(style);
        return dialog;
    }
}

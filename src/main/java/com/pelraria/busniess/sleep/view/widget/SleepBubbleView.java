/*
 * Floating reward bubble on the sleep screen. bind() picks the label and visibility from the type
 * and the bubble bean, and installs a click handler that checks the network, then
 * CommonParams.isVip(), and otherwise opens login. A claim either goes straight to
 * SleepRequests.reportBubble behind a loading dialog, when the action type is 2, or passes first
 * through a two-choice dialog and a reward video. Both paths report through rewardCallback, which
 * hides the bubble and then shows either a double-reward offer or a plain reward dialog. The
 * up-and-down float runs only while the view is visible, driven by onVisibilityChanged.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.sleep.bean.SleepHomeBean;
import com.pelraria.busniess.sleep.music.SleepRequests;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListener;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;

import java.util.Random;

public class SleepBubbleView extends LinearLayout {
    /**
     * Taken by casting the constructor context, so the view must be inflated with an Activity
     * context or initView throws ClassCastException.
     */
    private Activity activity;
    private SimpleDraweeView goldIcon;
    private TextView starsText;
    private ObjectAnimator bubbleAnimator;
    private boolean nightMode;
    /**
     * Created lazily and dropped after dismissal, so each claim that shows it gets a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * A -1 in any of the first three numbers leaves that field unchanged, while type is always
     * written; for example (50, -1, -1, 2) sets only goldCount to 50 and type to 2.
     */
    private void buildRewardParams(RewardInfo rewardInfo, int goldCount, int totalGoldCount, double totalMoney, int type) {
        if (goldCount != -1) {
            rewardInfo.goldCount = goldCount;
        }
        if (totalGoldCount != -1) {
            rewardInfo.totalGoldCount = totalGoldCount;
        }
        if (totalMoney != -1) {
            rewardInfo.totalMoney = totalMoney;
        }
        rewardInfo.type = type;
    }

    /**
     * 气泡漂浮动画
     */
    private void startFloating() {
        // One animator per view, built on the first start and reused; a restart cancels it first
        // so two runs never overlap. The path is -5dp, +5dp, -5dp converted to pixels.
        if (bubbleAnimator == null) {
            float dis = DensityUtils.dpToPx(5);
            bubbleAnimator = ObjectAnimator.ofFloat(this, "translationY", -dis, dis, -dis);
        } else {
            bubbleAnimator.cancel();
        }
        // Each start picks a duration from 2000 to 2499 ms, so bubbles started together drift
        // apart; with REVERSE and INFINITE the path plays forward and back without end.
        long duration = new Random().nextInt(500) + 2000;
        bubbleAnimator.setDuration(duration);
        bubbleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bubbleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        bubbleAnimator.start();
    }


    public SleepBubbleView(Context context) {
        super(context);
        initView(context);
    }

    public SleepBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(activity, R.layout.view_sleep_bubble, this);
        goldIcon = findViewById(R.id.iv_gold_icon);
        starsText = findViewById(R.id.tv_stars);
        ImageLoader.loadImage(context, goldIcon, R.drawable.sleep_gold);
    }

    public void bind(final SleepHomeBean.SleepBubbleBean bubble, final int type, final int coins, final int money, boolean nightMode) {
        // There are three cases. Type 2 shows the unlock text and needs no bubble. Otherwise, a
        // bubble with nonzero star and coin shows "+star" unless is_got is 1. Anything else hides
        // the view. The early returns skip the night-mode call and the click handler.
        if (2 == type) {
            starsText.setText(ResourceUtils.getString(R.string.sleep_music_unlock_success));
        } else if (bubble != null && bubble.getStar() != 0 && bubble.getCoin() != 0) {
            if (bubble.getIs_got() == 1) {
                setVisibility(GONE);
                return;
            }
            starsText.setText("+" + bubble.getStar());
            bubble.getPosition_type();
        } else {
            setVisibility(GONE);
            return;
        }
        setNightMode(nightMode);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // The network check runs before the VIP check, so users without a connection see
                // the toast rather than the login screen.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastHelper.showStringLong("网络异常");
                    return;
                }
                if (CommonParams.isVip()) {
                    // When type is 2 the bubble is never read here, which is what lets the type-2
                    // branch of bind accept a null bubble.
                    if (type != 2) {
                        if (bubble.getAction_type() == 2) {
                            // A direct claim: the loading dialog stays up until rewardCallback
                            // dismisses it.
                            showLoadingDialog();
                            SleepRequests.reportBubble(bubble, "0", true, rewardCallback);
                        } else {
                            showCoinRewardDialog(bubble, coins, money);
                        }
                    } else {
                        ToastHelper.showStringLong(ResourceUtils.getString(R.string.sleep_status_text));
                    }
                } else {
                    LoginNavigator.getInstance(activity).launchLogin(activity, null);
                }

            }
        });
        // A change to VISIBLE fires onVisibilityChanged, which starts the float.
        setVisibility(VISIBLE);
    }

    /**
     * Double-reward offer after a direct claim. On confirm it plays a reward video and, if
     * iVar.a() is true, reports the bubble again with "1"; on success it shows the reward dialog
     * and adds the coins only when that dialog is dismissed.
     */
    private void showRewardDialog(final SleepHomeBean.SleepBubbleBean bubble) {
        final RewardInfo rewardInfo = new RewardInfo();
        buildRewardParams(rewardInfo, bubble.getCoin(),
                BalanceManager.getInstance().getCoins(),
                BalanceManager.getInstance().getMoney(),
                2);
        // actionId is the bubble's position type as a string, so 3 becomes "3".
        rewardInfo.actionId = bubble.getPosition_type() + "";

        RewardDialogHelper.showSleepDoubleReward(activity, rewardInfo, new RewardListener() {
            @Override
            public void onConfirm() {
                RewardDialogHelper.showRewardVideo(activity, new h() {
                    @Override
                    public void a(RewardVideoError rewardVideoError) {
                        ToastHelper.showStringLong("视频播放异常，请稍后重试");
                    }

                    @Override
                    public void a(i iVar) {
                        if (iVar.a()) {
                            SleepRequests.reportBubble(bubble, "1", false, new SleepRequests.BubbleCallback() {
                                @Override
                                public void onBubbleReported(final SleepHomeBean.SleepBubbleBean bean, boolean directReward) {
                                    // The same RewardInfo is reused with type switched from 2 to
                                    // 3, keeping the gold and balance figures read when the offer
                                    // opened.
                                    rewardInfo.type = 3;
                                    RewardDialogHelper.showSleepWithoutAdv(activity, rewardInfo, null, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Adds the coin count from the bean passed to
                                            // onBubbleReported, not rewardInfo.goldCount.
                                            BalanceManager.getInstance().addCoins(bean.getCoin());
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastHelper.showStringLong(TextUtils.isEmpty(msg) ? "领取失败" : msg);
                                }
                            });
                        } else {
                            ToastHelper.showStringLong("领取失败");
                        }
                    }
                });
            }

            @Override
            public void onClose() {

            }
        }, null);

    }

    /**
     * 气泡领取弹窗
     */
    private void showCoinRewardDialog(final SleepHomeBean.SleepBubbleBean bubble, int coins, int money) {
        // The dialog gets the bubble's coins, then the coins and money passed to bind, all as
        // strings. Choosing exchange plays a reward video and reports with "0" through
        // rewardCallback.
        DialogUtils.showTwoChoiceDialog(activity,
                bubble.getCoin() + "",
                coins + "",
                money + "",
                new DialogUtils.ExchangeListener() {
                    @Override
                    public void onExchange() {
                        RewardDialogHelper.showRewardVideo(activity, new h() {
                            @Override
                            public void a(RewardVideoError rewardVideoError) {
                                ToastHelper.showStringLong("视频播放异常，请稍后重试");
                            }

                            @Override
                            public void a(i iVar) {
                                // Unlike the double-reward path, a false result here shows no
                                // message.
                                if (iVar.a()) {
                                    SleepRequests.reportBubble(bubble, "0", false, rewardCallback);
                                }
                            }
                        });
                    }

                    @Override
                    public void onWaitExchange() {

                    }
                }).show();
    }

    /**
     * Shared by the direct and the video claim paths. It first dismisses any loading dialog, which
     * does nothing on the video path. It then hides the bubble and either offers the double reward
     * or shows a type-3 reward dialog with the current balances.
     */
    private SleepRequests.BubbleCallback rewardCallback = new SleepRequests.BubbleCallback() {
        @Override
        public void onBubbleReported(final SleepHomeBean.SleepBubbleBean bean, boolean direct_reward) {
            dismissLoadingDialog();
            setVisibility(GONE);
            if (direct_reward) {
                showRewardDialog(bean);
            } else {
                final RewardInfo rewardInfo = new RewardInfo();
                buildRewardParams(rewardInfo, bean.getCoin(),
                        BalanceManager.getInstance().getCoins(),
                        BalanceManager.getInstance().getMoney(),
                        3);
                RewardDialogHelper.showSleepWithoutAdv(activity, rewardInfo, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        }

        @Override
        public void onFailure(String msg) {
            dismissLoadingDialog();
            ToastHelper.showStringLong(TextUtils.isEmpty(msg) ? "领取失败" : msg);
        }
    };

    /**
     * 停止动画
     */
    private void stopFloating() {
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startFloating();
        } else {
            stopFloating();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ToastDialogFactory.createUncancelableDialog(activity);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; otherwise the existing dialog
        // is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setNightMode(boolean nightMode) {
        // nightMode starts false, so binding with false keeps the layout's own text color until a
        // call with true sets one.
        if (this.nightMode == nightMode) {
            return;
        }
        this.nightMode = nightMode;
        starsText.setTextColor(ResourceUtils
                .getColor(nightMode ? R.color.sleep_night_color_1 : R.color.sleep_day_color_4));
    }
}

/*
 * Shows a floating walk-page bubble in one of two forms, chosen by setDataCheckToShow: an activity
 * bubble when the WalkProgress carries a MatchInfo, otherwise a gold bubble. Visibility drives the
 * motion: becoming visible runs playEntranceAnimation, which may pulse the scale and then starts
 * an endless float, and hiding cancels the float. A gold-bubble click goes through
 * handleBubbleClick to collectBubble, which asks StepManager for step data and then plays the
 * shrink animation that hides the view and opens the exchange dialog. Both click paths notify
 * BubbleManager and the dismiss listener. The constructing Context must be an Activity.
 */
package com.pelraria.busniess.walk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.shadow.branch.video.RewardVideoHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.analytics.report.EventReporter;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.banner.BannerConfigLoader;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.walk.helper.RewardDialogs;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.bean.MatchInfo;
import com.pelraria.busniess.walk.view.bean.ProgressRange;
import com.pelraria.busniess.walk.view.bean.WalkProgress;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.common.view.widget.dialog.NewUserDialog;
import com.pelraria.common.view.widget.dialog.StepMaxRewardDialog;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.business.utils.DensityUtils;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

import java.util.List;
import java.util.Random;

public class BubbleView extends LinearLayout {
    /**
     * 动画持续时间
     */
    private final static int DURATION = 2000;
    /**
     * Shared by the entrance and collect animations; each run replaces it with a new set.
     */
    private AnimatorSet animatorSet;
    /**
     * Created once on first float and then reused, so its keyframes keep the first floatHeight
     * passed in.
     */
    private ObjectAnimator floatAnimator;
    private Activity activity;
    private ImageView bubbleImage;
    private TextView goldText;
    private TextView promptText;
    private LinearLayout luckLayout;
    private BubbleDismissListener dismissListener;
    /**
     * Whether the next entrance plays the scale pulse; setDataCheckToShow clears it when the gold
     * amount is unchanged.
     */
    private boolean animateOnShow = true;
    /**
     * Bonus of the last gold bubble shown, used to detect a changed amount; reset to 0 whenever an
     * activity bubble is shown.
     */
    private int lastCoins;

    public BubbleView(Context context) {
        super(context);
        initView(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the dark theme overrides the text colours and adds a shadow to the prompt; otherwise
     * the layout's colours stay.
     */
    private void applyThemeColors() {
        if (ThemeManager.getInstance().isDarkTheme()) {
            goldText.setTextColor(ResourceUtils.getColor(R.color.white));
            promptText.setTextColor(ResourceUtils.getColor(R.color.white));
            promptText.setShadowLayer(3, 0, 2, ResourceUtils.getColor(com.pelraria.walkmonkey.R.color.chu_wu_bubble_text));
        }
    }

    /**
     * Cancels any running float before restarting it, so repeated calls never stack animators.
     */
    private void startFloating(float floatHeight) {
        if (floatAnimator == null) {
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", -floatHeight, floatHeight, -floatHeight);
        } else {
            floatAnimator.cancel();
        }
        // nextInt(500) yields 0..499, so the period is 2000..2499 ms, which keeps several bubbles
        // from moving in step.
        long animationDuration = new Random().nextInt(500) + DURATION;
        floatAnimator.setDuration(animationDuration);
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // With keyframes -h, h, -h and REVERSE mode the view bobs around its rest position without
        // a jump at each repeat.
        floatAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnimator.start();
    }

    /**
     * Shrinks the bubble on both axes over 300 ms, then hides it and hands the step result to the
     * exchange dialog.
     */
    private void playCollectAnimation(final int step, final int rewardGold, final WalkProgress progress) {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator toVisible = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 0f);
        ObjectAnimator toInvisible = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 0f);
        // Only the X animator carries the end listener, since both run together with the same
        // duration.
        toVisible.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding triggers onVisibilityChanged, which stops the float; the scale is then
                // restored so a later show without the pulse appears at full size.
                setVisibility(GONE);
                setScaleX(1f);
                setScaleY(1f);
                RewardDialogs.showStepExchange(activity, step, rewardGold, progress);
                EventDispatcher.getInstance().postEvent(25);
                if (BubbleManager.getInstance().isEnabled()) {
                    BubbleManager.getInstance().onBubbleShown(progress);
                }
                // The dismiss listener is skipped when done is 4, so that bubble stays with its
                // owner after collecting.
                if (progress.getDone() != 4 && dismissListener != null) {
                    dismissListener.onBubbleDismissed(BubbleView.this);
                }
            }
        });
        toVisible.setDuration(300);
        toInvisible.setDuration(300);
        animatorSet.play(toVisible).with(toInvisible);
        animatorSet.start();
    }

    private void initView(Context context) {
        // Throws ClassCastException if the view is built with a non-Activity context.
        activity = (Activity) context;
        inflate(activity, com.pelraria.walkmonkey.R.layout.view_luck_bubble, this);
        bubbleImage = findViewById(com.pelraria.walkmonkey.R.id.img_bubble);
        goldText = findViewById(com.pelraria.walkmonkey.R.id.tv_gold);
        promptText = findViewById(com.pelraria.walkmonkey.R.id.tv_prompt);
        luckLayout = findViewById(com.pelraria.walkmonkey.R.id.ll_luck);
        Typeface bebasThin = FontManager.getInstance().getBebasBold();
        goldText.setTypeface(bebasThin);
        // Starts hidden, so the first data that sets it visible fires the entrance animation.
        setVisibility(GONE);
        applyThemeColors();
    }

    /**
     * 显示活动气泡
     *
     * @param progress
     */
    private void showActivityBubble(final WalkProgress progress) {
        // Without MatchInfo there is nothing to show, and the current visibility is left
        // unchanged.
        if (progress == null ||
                progress.getInfo() == null) {
            return;
        }
        final MatchInfo info = progress.getInfo();

        // The money icon is the default; only statuses 11 and 13 pick other local icons.
        int iconRes = com.pelraria.walkmonkey.R.drawable.icon_money_bubble;
        switch (info.getStatus()) {
            case 11:
                iconRes = com.pelraria.walkmonkey.R.drawable.icon_walk_bubble;
                break;
            case 13:
                iconRes = com.pelraria.walkmonkey.R.drawable.icon_dongdong_bubble;
                break;
            default:
        }

        // A zero step count means the picture comes from the remote image URL instead of a local
        // icon.
        if (info.getSteps() == 0) {
            ImageLoader2.loadImage((Context) activity, bubbleImage, info.getImageUrl());
        } else {
            bubbleImage.setImageResource(iconRes);
        }
        goldText.setVisibility(GONE);
        // The prompt shows the value returned by getJumpUrl() as its text, and the gold amount is
        // hidden.
        promptText.setText(info.getJumpUrl());
        promptText.setVisibility(VISIBLE);
        luckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                onActivityBubbleClick(progress);
            }
        });
        this.setVisibility(VISIBLE);
        luckLayout.setVisibility(VISIBLE);


        // Reported on every show, with action code 3; the click path reports the same view with
        // code 1.
        if (BubbleManager.getInstance().isEnabled()) {
            BubbleManager.getInstance().onBubbleClicked(progress);
        }

        ViewReporter.reportView("活动气泡", "8de12daa1390536b", "", info.getName() + "", 3, this);

    }

    /**
     * Non-VIP users go to login. VIP users collect directly unless a done-4 bubble has already
     * reached the exchange cap, in which case a reward video must be watched first.
     */
    private void handleBubbleClick(final WalkProgress progress, String bubbleKey) {
        if (CommonParams.isVip()) {
            boolean isMaxStep = false;
            // Cap read from preferences, 5000 by default; e.g. done 4 with times 5000 against the
            // default cap opens the max-step dialog.
            int maxStep = SpUtils.getInt2("polling_max_step_exchange", 5000);//最大兑换数
            if (4 == progress.getDone()) {
                if (progress.getTimes() >= maxStep) {
                    isMaxStep = true;
                }
            }
            if (isMaxStep) {//弹出最大步数不能在兑换的弹窗
                StepMaxRewardDialog dialog = new StepMaxRewardDialog(getContext(), com.pelraria.walkmonkey.R.style.WeslyDialog);
                // Negative stored caps are shown as 0 in the dialog.
                maxStep = maxStep <= 0 ? 0 : maxStep;
                dialog.setMaxStepTip(maxStep);
                dialog.showTotalReward(BalanceManager.getInstance().getCoins(), BalanceManager.getInstance().getMoney());
                dialog.setListener(new StepMaxRewardDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        RewardVideoHelper.showRewardVideo((Activity) getContext(), "rewardvideoexchange", new RewardVideoListener() {
                            @Override
                            public void onError(RewardVideoError rewardVideoError) {
                                // Error code 2 still lets the user collect; any other error only
                                // shows a toast.
                                if (rewardVideoError.code == 2) {
                                    ToastHelper.showStringLong("视频不见了");
                                    collectBubble(progress);
                                } else {
                                    ToastHelper.showStringLong("视频不见了,请稍后再试");
                                }

                            }

                            @Override
                            public void onComplete(RewardResult parallelResult) {
                                // Only a rewarded completion collects; an unrewarded close does
                                // nothing.
                                if (parallelResult.isRewarded()) {
                                    collectBubble(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Showing a dialog on a finishing Activity would fail, so the dialog is dropped
                // then.
                if (!activity.isFinishing()) {//页面存在就显示
                    dialog.show();
                }
            } else {
                collectBubble(progress);
            }
        } else {
            LoginNavigator.getInstance(activity).launchLogin(activity, null);
        }
    }

    /**
     * Sets the float's start offset first, then either pulses the scale (0 up to 1.1 and back to
     * 1.0, three times over 2000 ms) before floating, or floats at once.
     */
    private void playEntranceAnimation() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        float floatHeight = DensityUtils.dpToPx(5);
        // Matches the first float keyframe (-h) so floating starts without a visible jump.
        this.setTranslationY(-floatHeight);
        if (animateOnShow) {
            animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, 0, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, 0, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
            scaleX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Scale is forced back to exactly 1 in case the animation ended early or was
                    // cancelled mid-pulse.
                    BubbleView.this.setScaleX(1f);
                    BubbleView.this.setScaleY(1f);
                    startFloating(floatHeight);
                }
            });
            scaleX.setDuration(DURATION);
            scaleY.setDuration(DURATION);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        } else {
            startFloating(floatHeight);
        }
    }

    /**
     * 显示金币气泡
     *
     * @param progress
     */
    private void showGoldBubble(final WalkProgress progress) {
        // A zero bonus hides the bubble entirely instead of showing an empty coin.
        if (progress == null || progress.getBonus() == 0) {
            setVisibility(GONE);
            return;
        }
        bubbleImage.setImageResource(com.pelraria.walkmonkey.R.drawable.walk_gold2);
        goldText.setVisibility(VISIBLE);
        promptText.setVisibility(GONE);
        // The amount is revealed only once the goal is finished, e.g. bonus 30 shows "30", and an
        // unfinished one shows a question mark; the hidden-bonus theme blanks the unfinished text.
        goldText.setText(progress.isFinished() ? String.valueOf(progress.getBonus()) : " ？");
        if (ThemeManager.getInstance().isBonusHidden() && !progress.isFinished()) {
            goldText.setText("");
        }
        String reportId = null;
        String reportTilte = null;
        String eventId = "";
        // Only done 2 sets report ids, so only that case is reported; done 4 shows the steps
        // prompt and falls through with no reporting.
        switch (progress.getDone()) {
            case 1:
                reportTilte = null;
                reportId = null;
                eventId = "";
                break;
            case 2:
                reportTilte = "金币大气泡";
                reportId = "163f8b802b73fb15";
                eventId = "1005";
                break;
            case 3:
                break;
            case 4:
                promptText.setText(activity.getString(com.pelraria.walkmonkey.R.string.steps));
                promptText.setVisibility(VISIBLE);
            default:
                break;
        }
        // Final copies let the click listener capture the ids chosen by the switch.
        final String bubbleReportId = reportId;
        final String bubbleReportTilte = reportTilte;
        final String bubbleEventId = eventId;

        luckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                handleBubbleClick(progress, bubbleEventId);
                // Clicks report with action code 1 and "click"; the show below uses 3 and "show".
                if (!TextUtils.isEmpty(bubbleReportId)) {
                    ViewReporter.reportView(bubbleReportTilte, bubbleReportId, "", progress.getGoal() + "", 1, luckLayout);
                }
                if (!TextUtils.isEmpty(bubbleEventId)) {
                    EventReporter.reportEvent(bubbleEventId, "entry", "", "", progress.getGoal() + "", "click");
                }
            }
        });


        this.setVisibility(VISIBLE);
        luckLayout.setVisibility(VISIBLE);
        // Runs on every call, so each refresh of a reportable gold bubble reports another show.
        if (!TextUtils.isEmpty(bubbleReportId)) {
            ViewReporter.reportView(bubbleReportTilte, bubbleReportId, "", progress.getGoal() + "", 3, luckLayout);
        }
        if (!TextUtils.isEmpty(bubbleEventId)) {
            EventReporter.reportEvent(bubbleEventId, "entry", "", "", progress.getGoal() + "", "show");
        }
    }

    private void stopFloating() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    /**
     * 气泡点击事件
     *
     * @param progress
     */
    private void onActivityBubbleClick(WalkProgress progress) {
        // Non-VIP users go to login and the bubble stays. VIP clicks open the page for the status
        // and then always hide the bubble and notify the listener, even for statuses that open
        // nothing.
        if (progress != null &&
                progress.getInfo() != null) {
            MatchInfo info = progress.getInfo();
            if (CommonParams.isVip()) {
                String subUrl = "";
                switch (info.getStatus()) {
                    case 10:
                        NewUserDialog dialog = new NewUserDialog(activity, com.pelraria.walkmonkey.R.style.WeslyDialog);
                        dialog.show();
                        break;
                    case 11:
                        PageNavigator.openWalkTab(activity);
                        break;
                    case 12:
                        subUrl = info.getSubtitle();
                        if (!TextUtils.isEmpty(subUrl)) {
                            PageNavigator.openUrlPage(activity, subUrl);
                        }
                        break;
                    case 13:
                        // Status 13 opens the subtitle URL when verify codes are enabled or no
                        // banner is loaded; otherwise it switches to the activity tab.
                        if (PollingConfig.isVerifyCodeEnabled() || BannerConfigLoader.getInstance().getBanner() == null) {
                            subUrl = info.getSubtitle();
                            if (!TextUtils.isEmpty(subUrl)) {
                                PageNavigator.openUrlPage(activity, subUrl);
                            }
                        } else {
                            PageNavigator.openActivityTab(activity);
                        }
                        break;
                    case 16:
                        // The code names no page for this status; nothing opens.
                        break;
                    case 17:
                        // The code names no page for this status; nothing opens.
                        break;
                    default:
                        break;
                }
                // Hiding here stops the float through onVisibilityChanged before the owner is
                // told.
                BubbleView.this.setVisibility(GONE);
                if (BubbleManager.getInstance().isEnabled()) {
                    BubbleManager.getInstance().onBubbleShown(progress);
                }
                if (null != dismissListener) {
                    dismissListener.onBubbleDismissed(BubbleView.this);
                }


                ViewReporter.reportView("活动气泡", "8de12daa1390536b", "", info.getName() + "", 1, this);
            } else {
                LoginNavigator.getInstance(activity).launchLogin(activity, null);
            }
        }
    }

    /**
     * 收集金币
     *
     * @param progress
     */
    private void collectBubble(final WalkProgress progress) {
        // The done value is sent as a string; the step and gold from the callback feed the collect
        // animation and exchange dialog.
        StepManager.getInstance().requestStepData(String.valueOf(progress.getDone()), new StepManager.LuckBubbleCallback() {
            @Override
            public void onResult(int step, int rewardGold, List<ProgressRange> progressRanges) {
                playCollectAnimation(step, rewardGold, progress);
            }
        });
    }


    /**
     * 当前view显示的时候，才开始气泡动画，隐藏时停止浮动动画
     *
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This callback also fires when an ancestor's visibility changes, so the float stops and
        // restarts with its parent as well.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            playEntranceAnimation();
        } else {
            stopFloating();
        }
    }

    /**
     * 根据数据检查是否要显示气泡、气泡内容等
     *
     * @param progress
     */
    public void setDataCheckToShow(WalkProgress progress) {
        // A null progress hides the bubble.
        if (progress == null) {
            setVisibility(GONE);
            return;
        }

        if (progress.getInfo() != null) {
            // Activity bubbles always pulse, and clearing lastCoins makes the next gold bubble
            // pulse too.
            animateOnShow = true;
            lastCoins = 0;
            showActivityBubble(progress);
        } else {
            // Pulse only when the amount changed: bonus 30 then 30 floats without a pulse, and 30
            // then 50 pulses.
            if (progress.getBonus() != lastCoins) {
                animateOnShow = true;
            } else {
                animateOnShow = false;
            }
            lastCoins = progress.getBonus();
            showGoldBubble(progress);
        }
    }

    public void setOnBubbleClickDismissListener(BubbleDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Called with this view after a click or collect has hidden it.
     */
    public interface BubbleDismissListener {
        void onBubbleDismissed(View invisibleView);
    }
}

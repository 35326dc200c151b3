/*
 * Drives the home step card: today's step count on a dashboard gauge, up to four reward bubbles,
 * the daily goal, and one action button whose text and behaviour depend on login state and server
 * flags. bind fills everything from the card item and StepManager, and refreshStepData derives the
 * button text, the reward flag and the stage id from the stage ranges, which onClick later reads
 * to decide what a tap does. While resumed, a StepManager listener pushes live counts into the
 * gauge, and onPause detaches it. The constructor registers with EventDispatcher and onDestroy
 * unregisters, so events can reset or change the goal between binds.
 */
package com.pelraria.busniess.walk.view.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.manager.WechatMiniProgramLauncher;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.walk.callback.StringIntCallback;
import com.pelraria.busniess.walk.helper.EventReporter;
import com.pelraria.busniess.walk.helper.RewardDialogs;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.BubbleView;
import com.pelraria.busniess.walk.view.DashboardView;
import com.pelraria.busniess.walk.view.PickScrollerDialog;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.walk.view.bean.ProgressRange;
import com.pelraria.busniess.walk.view.bean.WalkProgress;
import com.pelraria.busniess.walk.view.bean.WalkProgressList;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.common.notify.StepNotificationHelper;
import com.pelraria.common.service.StepcounterPushService;
import com.pelraria.common.support.ViewAnimator;
import com.pelraria.common.view.widget.BreatheTextView;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 描述：总步数、抽奖气泡和目标（卡）
 *
 */

public class StepHolder extends BaseHolder implements View.OnClickListener, BubbleView.BubbleDismissListener, Observer {

    private BubbleView bubbleOne, bubbleTwo, bubbleThree, bubbleFour;
    private ImageView guideHand;
    private BreatheTextView loginButton;
    private TextView stepText, targetText;
    private DashboardView dashboard;
    /**
     * Gauge maximum, taken from the last stage range in refreshStepData; it keeps its earlier
     * value, 0 at first, when the range list is empty.
     */
    private int targetStep;
    /**
     * Previous count seen by the live step listener; 0 means none seen yet, which suppresses the
     * refresh on the first callback.
     */
    private int lastStep;
    private LinearLayout targetLayout;
    private ImageView editIcon, goldIcon;
    /**
     * Both flags are set in refreshStepData and decide what a tap on the action button does;
     * hasReward is only reset when stage ranges exist.
     */
    private boolean hasReward, syncWeChat = false;
    /**
     * stageId is the 1-based index of the last claimable stage or null; goal is the last target
     * shown other than empty or "0", and a picked value equal to it sends no update.
     */
    private String stageId, goal;
    private boolean goalReached = false;
    /**
     * Created on first use in showGoalDialog and reused for the holder's lifetime.
     */
    private PickScrollerDialog goalDialog;

    private StepHolder(View itemView) {
        super(itemView);

        bubbleOne = itemView.findViewById(R.id.luck_bubble_one);
        bubbleTwo = itemView.findViewById(R.id.luck_bubble_two);
        bubbleThree = itemView.findViewById(R.id.luck_bubble_three);
        bubbleFour = itemView.findViewById(R.id.luck_bubble_four);
        guideHand = itemView.findViewById(R.id.img_bubble_guide_hand);
        loginButton = itemView.findViewById(R.id.tv_login);
        stepText = itemView.findViewById(R.id.tv_step);
        targetText = itemView.findViewById(R.id.tv_target_step);
        dashboard = itemView.findViewById(R.id.dash_board_view);
        targetLayout = itemView.findViewById(R.id.ll_target_step);
        editIcon = itemView.findViewById(R.id.iv_target_step_edit);
        goldIcon = itemView.findViewById(R.id.iv_target_step_gold);

        stepText.setTypeface(FontManager.getInstance().getBebasBold());
        // Listeners and the theme adjustment dereference the views found above, so they must
        // follow the lookups.
        bindListeners();

        adjustLoginLayout();

        // Pairs with deleteObserver in onDestroy; until then the dispatcher can call update on
        // this holder.
        EventDispatcher.getInstance().addObserver(this);
    }

    public static StepHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.walk_item_step, viewGroup, false);
        return new StepHolder(itemView);
    }

    /**
     * Shows the bouncing hand only for a bubble with a non-zero bonus and only while the stored
     * flag, read with a default of true, is true; onBubbleDismissed sets it to false once the
     * second bubble is dismissed, so the hand stays hidden from then on.
     */
    private void showGuideHand(WalkProgress progress) {
        if (progress != null && progress.getBonus() != 0) {
            Boolean isShowGuide = SpUtils.getBoolean2("key_show_bubble_guide_hand", Boolean.valueOf(true));
            if (isShowGuide) {
                guideHand.setVisibility(View.VISIBLE);
                ViewAnimator.shakeVertically(guideHand, DensityUtils.dpToPx(5));
            }
        }
    }

    /**
     * An empty or "0" target shows the 6000-step default text with the edit icon; any other target
     * is stored in goal and compared with the current count. Example: target "8000" with 9000
     * steps sets goalReached and shows the completed text with the gold icon instead of the edit
     * icon, while 5000 steps shows the goal text with the edit icon.
     */
    private void updateTarget(String target) {
        if (TextUtils.isEmpty(target) || "0".equals(target)) {
            targetText.setText("目标6000步");
        } else {
            this.goal = target;
            if (!TextUtils.isEmpty(this.goal)) {
                int step = StepManager.getInstance().getAndStep();
                int target_int = NumberUtils.parseInt(this.goal);
                if (step >= target_int) {
                    goalReached = true;
                } else {
                    goalReached = false;
                }
            }

            if (goalReached) {
                targetText.setText("目标已完成");
                editIcon.setVisibility(View.GONE);
                goldIcon.setVisibility(View.VISIBLE);
                // Returning here keeps the gold icon; every other path falls through to show the
                // edit icon and hide the gold one.
                return;
            } else {
                targetText.setText("目标" + target + "步");
            }
        }
        editIcon.setVisibility(View.VISIBLE);
        goldIcon.setVisibility(View.GONE);
    }

    /**
     * Three cases in priority order: with the verify-code flag on, every bubble is hidden; when
     * CommonParams.isVip() is true, bubbles are hidden and then re-shown from the list; otherwise
     * four sample bubbles marked finished show fixed bonuses of 20, 25, 30 and 40.
     */
    private void updateBubbles(List<WalkProgress> progressList) {
        if (PollingConfig.isVerifyCodeEnabled()) {
            bubbleOne.setVisibility(View.GONE);
            bubbleTwo.setVisibility(View.GONE);
            bubbleThree.setVisibility(View.GONE);
            bubbleFour.setVisibility(View.GONE);
        } else if (CommonParams.isVip()) {
            bubbleOne.setVisibility(View.GONE);
            bubbleTwo.setVisibility(View.GONE);
            bubbleThree.setVisibility(View.GONE);
            bubbleFour.setVisibility(View.GONE);

            // When BubbleManager is enabled it takes the list and its returned bubbles replace it,
            // so onBubbleDismissed can later rebind from the same source.
            if (BubbleManager.getInstance().isEnabled()) {
                BubbleManager.getInstance().setBubbles(progressList);
                progressList = BubbleManager.getInstance().getBubbles();
            }

            bindBubbles(progressList);
        } else {
            WalkProgress progress = new WalkProgress();
            progress.setBonus(20);
            progress.setFinished(true);
            bubbleOne.setDataCheckToShow(progress);
            progress.setBonus(25);
            bubbleTwo.setDataCheckToShow(progress);
            progress.setBonus(30);
            bubbleThree.setDataCheckToShow(progress);
            progress.setBonus(40);
            bubbleFour.setDataCheckToShow(progress);
        }
    }

    /**
     * Maps list positions 0 to 3 onto the four bubbles in order; entries past index 3 are ignored,
     * and a null or empty list changes nothing. Only the second entry triggers the guide hand
     * check.
     */
    private void bindBubbles(List<WalkProgress> progressList) {
        if (progressList != null && progressList.size() > 0) {
            for (int i = 0; i < progressList.size(); i++) {
                WalkProgress progress = progressList.get(i);
                switch (i) {
                    case 0:
                        bubbleOne.setDataCheckToShow(progress);
                        break;
                    case 1:
                        bubbleTwo.setDataCheckToShow(progress);
                        showGuideHand(progress);
                        break;
                    case 2:
                        bubbleThree.setDataCheckToShow(progress);
                        break;
                    case 3:
                        bubbleFour.setDataCheckToShow(progress);
                        break;
                }
            }
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        targetLayout.setOnClickListener(this);
        bubbleOne.setOnBubbleClickDismissListener(this);
        bubbleTwo.setOnBubbleClickDismissListener(this);
        bubbleThree.setOnBubbleClickDismissListener(this);
        bubbleFour.setOnBubbleClickDismissListener(this);
    }

    /**
     * When CommonParams.isVip() is true, walks the stage ranges to derive the button text,
     * hasReward, stageId and the gauge target, then styles the button; otherwise it shows zeroed
     * values and a login prompt. Both paths end by rescheduling the push poll and refreshing the
     * home-screen widget.
     */
    private void refreshStepData() {
        if (CommonParams.isVip()) {
            //更新步数
            int step = StepManager.getInstance().getTodayStep();
            //更新阶段奖励
            List<ProgressRange> stepList = StepManager.getInstance().getStepList();
            syncWeChat = StepManager.getInstance().isPollingSyncEnabled();

            // Default text; any later matching range overwrites it, so the last match in list
            // order wins.
            String stepNotice = "今日加油哦！";
            if (stepList != null && stepList.size() > 0) {
                // Reset only when ranges exist; with an empty or null list the previous hasReward
                // and stageId stay in force.
                hasReward = false;
                stageId = null;
                for (int i = 0; i < stepList.size(); i++) {
                    ProgressRange range = stepList.get(i);
                    if (range.getDuration() > 0) {
                        // Duration 3 with the count at or past the range end marks a claimable
                        // stage, and the range start is shown as the coin amount. Example: index 1
                        // with start 50 and end 3000 and 3500 steps gives the text to claim 50
                        // coins and stageId "2".
                        if (3 == range.getDuration() && step >= range.getEnd()) {
                            stepNotice = "领取" + range.getStart() + "金币";
                            hasReward = true;
                            stageId = String.valueOf(i + 1);
                        } else if (1 == range.getDuration()) {
                            int index = i + 1;
                            if (index < stepList.size()) {
                                ProgressRange stageRange = stepList.get(index);
                                if (step > range.getEnd() && step < stageRange.getEnd()) {
                                    stepNotice = stageRange.getEnd() + "步领" + stageRange.getStart() + "金";
                                }
                            } else {
                                stepNotice = "阶段目标完成";
                            }
                        }
                    }

                    // The last range's end becomes the gauge maximum.
                    if (i == stepList.size() - 1) {
                        targetStep = range.getEnd();
                    }
                }

                // Gauge and count are only redrawn here when ranges exist.
                dashboard.animateProgress(step, targetStep);
                stepText.setText(String.valueOf(step));

                // Exposure events for the claimable stage are reported on every refresh that finds
                // one.
                if (stageId != null) {
                    EventReporter.reportEvent("领取阶段奖励", "dd5e865688085b90", stageId, "", 3, null);
                    EventReporter.reportEventWithKey("1006", "entry", "", "", stageId, "show");
                }
            }


            // A claimable reward makes the button breathe at full opacity; otherwise it is static
            // at half opacity.
            if (hasReward) {
                loginButton.startBreathe();
                loginButton.setAlpha(1f);
            } else {
                loginButton.stopBreathe();
                loginButton.setAlpha(0.5f);
            }

            // Text priority: the verify-code flag first, then WeChat sync, which also forces full
            // opacity, then the derived stage text.
            if (PollingConfig.isVerifyCodeEnabled()) {
                loginButton.setText("加油");
            } else if (syncWeChat) {
                loginButton.setAlpha(1f);
                loginButton.setText("同步微信步数");
            } else {
                loginButton.setText(stepNotice);
            }
        } else {
            stepText.setText("0");
            loginButton.setText("去登录");
            loginButton.startBreathe();
            loginButton.setAlpha(1f);
            dashboard.reset();

            EventReporter.reportEvent("领取阶段奖励", "dd5e865688085b90", "0", "", 3, loginButton);
            EventReporter.reportEventWithKey("1006", "entry", "", "", "0", "show");
        }

        StepcounterPushService.schedulePoll(context);
        WalkAppWidgetProvider.updateWidget(context);
    }

    /**
     * Requests step data once with a one-shot callback: it shows the cashback dialog when the
     * bound context is an Activity, then stores any returned range list and reruns refreshStepData
     * so the button reflects the claim.
     */
    private void registerStepListener() {
        StepManager.getInstance().requestDefaultStepData(new StepManager.LuckBubbleCallback() {
            @Override
            public void onResult(int action, int coins, List<ProgressRange> list) {
                // instanceof already rejects null, and the cast below needs an Activity.
                if (context != null && context instanceof Activity) {
                    RewardDialogs.showCashback((Activity) context, action, false);
                }

                if (list != null) {
                    StepManager.getInstance().setStepList(list);
                    refreshStepData();
                }

            }
        });
    }

    /**
     * When ThemeManager is enabled, the button is set to wrap its content with no top margin or
     * padding. The cast requires the button's parent to be a LinearLayout. Runs at construction
     * and again on dispatcher event type 33.
     */
    private void adjustLoginLayout() {
        if (ThemeManager.getInstance().isEnabled()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = DensityUtils.dpToPx(0);
            loginButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Only runs when CommonParams.isVip() is true; posts the user token and, on code "0", saves
     * and shows the returned goal. A missing data object yields "0", which updateTarget shows as
     * the default target. Empty bodies, other codes, parse errors and failures leave the display
     * unchanged.
     */
    private void fetchGoal() {
        if (!CommonParams.isVip()) return;

        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());

        HttpRequest.postEncrypted(UrlConstants.goalStepGetUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = object.optJSONObject("data");
                        String goal = "0";
                        if (data != null) {
                            goal = data.optString("goal");
                        }

                        StepManager.getInstance().saveTargetStep(goal);
                        updateTarget(goal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Other users are sent to login instead. The dialog and its listener are built once; later
     * calls only reseed the picker and show it.
     */
    private void showGoalDialog() {
        if (CommonParams.isVip()) {
            if (goalDialog == null) {
                goalDialog = new PickScrollerDialog(context);
                goalDialog.setWindowAnimation(R.style.AnimBottom);
                goalDialog.setDialogTitle(context.getString(R.string.walk_set_success));
                goalDialog.setListener(new PickScrollerDialog.OnPickListener() {
                    @Override
                    public void onPicked(int pos, String value) {
                        // Login state is checked again when a value is picked, not only when the
                        // dialog was opened.
                        if (!CommonParams.isVip()) {
                            LoginNavigator.getInstance(context).startLogin(context);
                            return;
                        }

                        // No request is sent when the picked value equals the current goal.
                        if (!TextUtils.equals(value, goal)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("lt", CommonParams.getUserToken());
                            params.put("goal", value);

                            HttpRequest.postEncrypted(UrlConstants.goalStepUpdateUrl, params, new HttpCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String code = object.optString("code");
                                        // On success the display is updated before the value is
                                        // saved to StepManager; any other code shows the server's
                                        // message as a toast.
                                        if ("0".equals(code)) {
                                            updateTarget(value);
                                            StepManager.getInstance().saveTargetStep(value);

                                            ToastHelper.showResStringLong(R.string.walk_ranking_weixin_invite);
                                        } else {
                                            ToastHelper.showStringLong(object.optString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String err) {

                                }
                            });
                        }
                    }
                });
            }

            // The picker is seeded with the target label as currently shown, which is either the
            // goal text or the completed text.
            goalDialog.setPickerValue(16, targetText.getText().toString()).show();
        } else {
            LoginNavigator.getInstance(context).startLogin(context);
        }
    }

    /**
     * Attaches a live step listener that redraws the gauge and count when CommonParams.isVip() is
     * true. Example: lastStep 0 and then step 500 only records 500; a later 520 reschedules the
     * poll and refreshes the widget. onPause replaces the listener with null.
     */
    @Override
    public void onResume() {
        StepManager.getInstance().attachStepListener(new StringIntCallback() {
            @Override
            public void onResult(String time, int step) {
                if (CommonParams.isVip()) {
                    dashboard.setProgress(step, targetStep);
                    stepText.setText(String.valueOf(step));
                    // Refresh the notification and widget only when a known previous step count changed
                    if (lastStep != step && lastStep != 0) {
                        StepcounterPushService.schedulePoll(context);
                        WalkAppWidgetProvider.updateWidget(context);
                    }
                    lastStep = step;
                }
            }
        });
    }

    /**
     * Items that are not a WalkProgressList are stored by super.bind but change no view. The
     * notification's unread count is the sum of all bubble bonuses, for example 20 and 25 give 45;
     * a null list leaves it unchanged.
     */
    @Override
    public void bind(Context context, HomeCardBean item) {
        super.bind(context, item);
        if (!(item instanceof WalkProgressList)) return;

        List<WalkProgress> progressList = ((WalkProgressList) item).getProgressList();
        if (progressList != null) {
            int totalCoin = 0;
            for (int i = 0; i < progressList.size(); i++) {
                WalkProgress walkProgress = progressList.get(i);
                totalCoin += walkProgress.getBonus();
            }
            StepNotificationHelper.getInstance().setUnreadCount(totalCoin);
        }

        // Stage data is refreshed first, then the bubbles, then the goal.
        refreshStepData();
        updateBubbles(progressList);

        // With no stored target a remote fetch starts and the default text shows meanwhile;
        // fetchGoal replaces it when the response arrives.
        String target = StepManager.getInstance().getTargetStep();
        if (TextUtils.isEmpty(target)) {
            fetchGoal();
        }
        updateTarget(target);

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        // Null detaches the listener set in onResume, so counts stop reaching this holder while
        // paused.
        StepManager.getInstance().attachStepListener(null);
    }

    @Override
    public void onDestroy() {
        // Undoes the observer registration made in the constructor.
        EventDispatcher.getInstance().deleteObserver(this);
    }

    /**
     * Every click goes to the tracking hook first and is then dropped if ClickUtils.canClick
     * refuses it.
     */
    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_target_step:
                showGoalDialog();
                break;
            // For other users the button starts login and reports a click; when
            // CommonParams.isVip() is true it follows the same priority as its text: nothing under
            // the verify-code flag, the WeChat mini program when sync is on, or a claim request
            // when a reward is available.
            case R.id.tv_login:
                if (!CommonParams.isVip()) {
                    LoginNavigator.getInstance(context).launchLogin(context, null);

                    ViewReporter.reportView("领取阶段奖励", "dd5e865688085b90", "", "0", 1, v);
                    com.pelraria.business.analytics.report.EventReporter.reportEvent("1006", "entry", "", "", "0", "click");
                } else {
                    if (PollingConfig.isVerifyCodeEnabled()) {

                    } else if (syncWeChat) {
                        // Today's count is passed as a string, and the launcher's message is
                        // reposted on the dispatcher as event type 22.
                        WechatMiniProgramLauncher.getInstance().launchMiniProgram(StepManager.getInstance().getTodayStep() + "", new WechatMiniProgramLauncher.Callback() {
                            @Override
                            public void onResult(String msg) {
                                EventDispatcher.getInstance().postEventWithData(22, msg);
                            }
                        });
                    } else if (hasReward) {
                        registerStepListener();
                        if (stageId != null) {
                            ViewReporter.reportView("领取阶段奖励", "dd5e865688085b90", "", stageId, 1, v);
                            com.pelraria.business.analytics.report.EventReporter.reportEvent("1006", "entry", "", "", stageId, "click");
                        }
                    }
                }
                break;
        }
    }

    /**
     * When BubbleManager is enabled the bubbles are rebound from its current list. Dismissing the
     * second bubble while the hand is shown saves the flag synchronously, so showGuideHand never
     * shows the hand again.
     */
    @Override
    public void onBubbleDismissed(View view) {
        if (BubbleManager.getInstance().isEnabled()) {
            bindBubbles(BubbleManager.getInstance().getBubbles());
        }

        if (view.getId() == R.id.luck_bubble_two) {
            if (guideHand.getVisibility() == View.VISIBLE) {
                SpUtils.putBooleanSync("key_show_bubble_guide_hand", Boolean.valueOf(false));
                guideHand.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatcher events: type 6 clears goal and goalReached, so any picked value then differs from
     * goal and is sent; type 33 reapplies the theme layout; type 63 shows a new target string.
     * Other types and arguments that are not an ActionParam are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ActionParam) {
            ActionParam param = (ActionParam) arg;
            switch (param.getType()) {
                case 6:
                    goalReached = false;
                    goal = "";
                    break;
                case 33:
                    adjustLoginLayout();
                    break;
                case 63:
                    Object data = param.getData();
                    if (data instanceof String) {
                        updateTarget((String) data);
                    }
                    break;
            }
        }
    }

}

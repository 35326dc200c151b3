/*
 * Renders the task center header: a coin and money balance, a seven-column sign-in grid with two
 * summary lines, and a configurable top-right icon that either plays a reward video or opens a
 * target. Control starts at loadCoinBalance; its first balance callback clears firstLoad and calls
 * registerListeners, which requests sign info and the head banner with this view as the callback.
 * onSignInfoLoaded rebinds the grid and may claim the sign reward, and onHeadConfigLoaded stores
 * configInfo and loads the icon. Whether a tap plays a video depends on configInfo's
 * has_num/ad_num counters plus a cooldown end time kept in SpUtils. resetState sets firstLoad
 * again so the next balance load requests both again.
 */
package com.pelraria.busniess.taskcenter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.shadow.branch.video.RewardVideoHelper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.helper.MiniProgramLauncher;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.taskcenter.adapter.TaskCenterSignAdapter;
import com.pelraria.busniess.taskcenter.api.TaskCenterApi;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.bean.TaskHeadConfigInfo;
import com.pelraria.busniess.taskcenter.callback.ActionCallback;
import com.pelraria.busniess.taskcenter.callback.CountCallback;
import com.pelraria.busniess.taskcenter.callback.HeadConfigCallback;
import com.pelraria.busniess.taskcenter.callback.SignInfoCallback;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.manager.SignInfoManager;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.taskcenter.view.activity.SignCalendarActivity;
import com.pelraria.busniess.taskcenter.view.widget.SignGifDialog;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.common.support.ToastViewFactory;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskCenterHeadView extends RelativeLayout implements View.OnClickListener,
        SignInfoCallback, HeadConfigCallback {

    private GridLayoutManager layoutManager;

    private RecyclerView signRecyclerView;

    private Context context;
    private ImageView linkImage;
    private TaskCenterSignAdapter signAdapter;

    /**
     * Shared by reference with signAdapter, so bindSignInfo refills this same list instead of
     * replacing it.
     */
    private List<TaskCenterSignItemBean> signItemList = new ArrayList<>();
    private TextView signDesc1Text, signDesc2Text;
    private ImageView rightIcon, headBgImage;
    private TaskCenterSignInfo signInfo;
    private TaskHeadConfigInfo configInfo;
    private TextView goldText, moneyText;
    /**
     * True while the balance count-up animation runs, so a second balance callback cannot start
     * another one.
     */
    private boolean coinAnimating;
    private SignGifDialog rewardDialog;
    /**
     * Set before a sign submission and cleared in both of its callbacks; it drops repeat calls
     * while a request is pending.
     */
    private boolean signRequesting;
    /**
     * Locale.US keeps the decimal separator a dot, so the formatted text can be parsed back to a
     * number.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * True until a balance callback arrives; registerListeners does nothing while it is set.
     */
    private boolean firstLoad = true;
    /**
     * The icon's pop-in animation plays once per view instance; resetState does not set this back.
     */
    private boolean firstShowAnim = true;

    public TaskCenterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCenterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.task_center_head_item, this);
        headBgImage = (ImageView) findViewById(R.id.iv_task_head_bg);
        linkImage = (ImageView) findViewById(R.id.im_link);
        goldText = (TextView) findViewById(R.id.tv_gold);
        moneyText = (TextView) findViewById(R.id.tv_money);
        signDesc1Text = (TextView) findViewById(R.id.tv_sign_dsc1);
        signDesc2Text = (TextView) findViewById(R.id.tv_sign_dsc2);
        signRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_sign);
        signRecyclerView.setItemViewCacheSize(10);
        rightIcon = (ImageView) findViewById(R.id.im_right_icon);
        // Seven sign-in items per row.
        layoutManager = new GridLayoutManager(context, 7);
        signRecyclerView.setLayoutManager(layoutManager);
        signAdapter = new TaskCenterSignAdapter(signItemList, context);
        signRecyclerView.setAdapter(signAdapter);
        // Fills the grid from SignInfoManager's data before any network response arrives. Its link
        // visibility is then replaced by the preference flag below, and the next bindSignInfo
        // replaces it again based on signver.
        bindSignInfo(SignInfoManager.getInstance().getSignInfo());
        rightIcon.setOnClickListener(this);
        signDesc2Text.setOnClickListener(this);
        linkImage.setOnClickListener(this);
        if (SpUtils.getBoolean2("polling_new_sign_on_off", false)) {
            linkImage.setVisibility(VISIBLE);
        } else {
            linkImage.setVisibility(GONE);
        }
        setCustomFont(goldText);
        setCustomFont(moneyText);
    }

    /**
     * Recomputes needShowVideo: false once has_num reaches ad_num, otherwise true only after the
     * stored cooldown end time, which defaults to 0. For example, with ad_num 3 and has_num 1, the
     * result is false until the time stored at the last tap has passed. With refresh, a change in
     * the flag reloads the icon from ad_img or img without a view report.
     */
    private synchronized void updateNeedShowVideo(boolean refresh) {
        if (configInfo != null) {
            boolean showVideo = configInfo.isNeedShowVideo();
            if (configInfo.getHas_num() >= configInfo.getAd_num()) {
                configInfo.setNeedShowVideo(false);
            } else {
                long lastVideoTime = SpUtils.getLong2("key_task_center_config_last_video_show", 0L);
                if (System.currentTimeMillis() > lastVideoTime) {
                    configInfo.setNeedShowVideo(true);
                } else {
                    configInfo.setNeedShowVideo(false);
                }
            }
            if (showVideo != configInfo.isNeedShowVideo() && refresh) {
                String img = configInfo.getImg();
                loadHeadImage(false, configInfo.isNeedShowVideo() ? configInfo.getAd_img() : img);
            }
        }
    }

    /**
     * Downloads the image file first and only then shows and loads rightIcon. If the download
     * yields no file, or resetState has cleared configInfo meanwhile, the icon stays hidden.
     * needReport is true only for the load from onHeadConfigLoaded.
     */
    private void loadHeadImage(final boolean needReport, final String img) {
        ImageLoader2.download(context, img, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                if (resource == null || TextUtils.isEmpty(resource.getAbsolutePath())) {
                    return;
                }
                if (configInfo == null) {
                    return;
                }
                rightIcon.setVisibility(VISIBLE);
                ImageLoader2.loadImage(context, rightIcon, img);
                if (needReport) {
                    TaskReporter.reportView("右上角云控入口", "2c0b51f2905a42b7", img, rightIcon);
                }
                if (firstShowAnim) {
                    firstShowAnim = false;
                    // The 5dp upward shift is applied before the animation and nothing here resets
                    // it.
                    float translateY = DensityUtils.dpToPx(5);
                    rightIcon.setTranslationY(-translateY);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Grows from 0 to full size and then pulses three times to 1.1 over 2 s, while
                    // alpha fades in over 1 s.
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rightIcon, "scaleX", new float[]{0, 1, 1.1f, 1.0f, 1.1f, 1, 1.1f, 1.0f});
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rightIcon, "scaleY", new float[]{0, 1, 1.1f, 1.0f, 1.1f, 1, 1.1f, 1.0f});
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rightIcon, "alpha", new float[]{0, 1});
                    animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
                    scaleXAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restores full scale and opacity when the animation ends, including
                            // when it is cancelled.
                            rightIcon.setScaleX(1);
                            rightIcon.setScaleY(1);
                            rightIcon.setAlpha(1.0f);
                        }
                    });
                    scaleXAnim.setDuration(2000);
                    scaleYAnim.setDuration(2000);
                    alphaAnim.setDuration(1000);
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Expects non-null info; initView and resetState pass SignInfoManager's value straight in. The
     * adapter is notified after the shared list is refilled, and each description colors only its
     * trailing value.
     */
    private void bindSignInfo(TaskCenterSignInfo taskCenterSignInfo) {
        this.signInfo = taskCenterSignInfo;
        signItemList.clear();
        signItemList.addAll(taskCenterSignInfo.getTaskCenterSignItemBeanList());
        signAdapter.notifyDataSetChanged();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String nextGold = "明日签到可得";
        String tomnum = taskCenterSignInfo.getTomnum() + "金币";
        // Sign version "1" with zero gold tomorrow shows the treasure-box label instead of "0金币".
        if ("1".equals(taskCenterSignInfo.getSignver()) && taskCenterSignInfo.getTomnum() == 0) {
            tomnum = "神秘宝箱";
        }
        nextGold += tomnum;
        builder.append(nextGold);
        // The span starts at the total length minus the value length. With tomnum 20 the text is
        // "明日签到可得20金币", so only the last four characters "20金币" are colored.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.task_center_task_reward)), nextGold.length() - tomnum.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDesc1Text.setText(builder);
        builder = new SpannableStringBuilder();
        String signdDay = "已连续签到";
        String dayString = taskCenterSignInfo.getDays() + "天";
        signdDay += dayString;
        builder.append(signdDay);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.task_center_task_reward)), signdDay.length() - dayString.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDesc2Text.setText(builder);
        // Version "2" shows the link icon; onClick uses the same version to decide whether to open
        // the calendar.
        if ("2".equals(taskCenterSignInfo.getSignver())) {
            linkImage.setVisibility(VISIBLE);
        } else {
            linkImage.setVisibility(GONE);
        }
    }

    /**
     * Sends the config id with "1" when a video reward was earned and "0" otherwise. It then
     * toasts any positive coin count and repaints from BalanceManager. Callers check configInfo
     * for null first.
     */
    private void claimTaskReward(boolean video) {
        TaskCenterApi.submitTaskReward(configInfo.getId() + "", video ? "1" : "0", new CountCallback() {
            @Override
            public void onClear() {

            }

            @Override
            public void onCountChanged(int count) {
                if (count > 0) {
                    ToastHelper.showViewToast(ToastViewFactory.createToastView("恭喜获得" + count + "金币"));
                }
                refreshCoinDisplay();
            }
        });
    }

    private void claimSignReward() {
        if (signRequesting) {
            return;
        }
        signRequesting = true;
        // Submits the current consecutive day count taken from the last bound signInfo.
        TaskCenterApi.submitSign("0", signInfo.getDays() + "", new SignedCallback() {
            @Override
            public void onSignedReset() {
                signRequesting = false;
                ToastHelper.showStringLong("领取失败");
            }

            @Override
            public void onSignedLoaded(final SignedInfo info) {
                signRequesting = false;
                // A bonus under version "2" shows the GIF dialog first and the reward notice only
                // after it is dismissed. Every other case shows the notice at once.
                if (info.getIsbonus() == 1 && "2".equals(info.getSignver())) {
                    rewardDialog = new SignGifDialog(context);
                    rewardDialog.setDismissCallback(new ActionCallback() {
                        @Override
                        public void onAction() {
                            RewardInfo rewardInfo = new RewardInfo();
                            rewardInfo.goldCount = info.getRewardnum();
                            rewardInfo.extra = info.getDays();
                            RewardDialogHelper.showNoticeDialog(context, rewardInfo, "2".equals(info.getSignver()));
                        }
                    });
                    rewardDialog.show();
                } else {
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.goldCount = info.getRewardnum();
                    rewardInfo.extra = info.getDays();
                    RewardDialogHelper.showNoticeDialog(context, rewardInfo, "2".equals(info.getSignver()));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        switch (v.getId()) {
            case R.id.im_right_icon:
                handleRightIconClick();
                break;
            case R.id.tv_sign_dsc2:
            case R.id.im_link:
                // signInfo is never null here, because initView always binds one.
                if ("2".equals(signInfo.getSignver())) {
                    SignCalendarActivity.launch(context);
                }
                break;
        }
    }

    /**
     * Users who are not VIP are sent to login. For VIP users with a config, the tap is reported
     * first. The tap then plays a reward video when needShowVideo is set, and otherwise follows
     * popup_type.
     */
    private void handleRightIconClick() {
        if (CommonParams.isVip()) {
            if (configInfo != null) {
                TaskReporter.reportClick("右上角云控入口", "2c0b51f2905a42b7", configInfo.getUrl(), rightIcon);
                boolean needShowVideo = configInfo.isNeedShowVideo();
                if (needShowVideo) {
                    // The cooldown end is written before the video plays, so it applies even if
                    // the video fails. For example, ad_time 60 stores now + 60000 ms.
                    SpUtils.putLong2("key_task_center_config_last_video_show", System.currentTimeMillis() + configInfo.getAd_time() * 1000);
                    // The context must be an Activity for this cast to succeed.
                    RewardVideoHelper.showRewardVideo((Activity) context, "rewardvideoacten", new RewardVideoListener() {
                        @Override
                        public void onError(RewardVideoError rewardVideoError) {
                            // A failed video still counts as an attempt and claims the non-video
                            // reward, then may switch the icon back to img.
                            ToastHelper.showResStringLong(R.string.load_failed);
                            if (configInfo != null) {
                                configInfo.setHas_num(configInfo.getHas_num() + 1);
                                claimTaskReward(false);
                            }
                            updateNeedShowVideo(true);
                        }

                        @Override
                        public void onFinish(RewardVideoResult rewardVideo) {
                            if (configInfo != null) {
                                configInfo.setHas_num(configInfo.getHas_num() + 1);
                                // Whether the reward is the video one depends on the video result,
                                // not on the video simply finishing.
                                claimTaskReward(rewardVideo.isRewarded());
                            }
                            updateNeedShowVideo(true);
                        }
                    });
                    // Returning here keeps a video tap from also running the popup_type
                    // navigation.
                    return;
                }
                // popup_type values: 1 opens an in-app page picked by ori, 2 an H5 page, 3 an
                // external URL, 4 a mini program, none the banner's own target. Any other value
                // does nothing.
                String popupType = configInfo.getPopup_type();
                if ("1".equals(popupType)) {
                    String ori = configInfo.getOri();
                    if ("1".equals(ori)) {
                        PageNavigator.openWalkTab(context);
                    } else if ("2".equals(ori)) {
                        // nothing to open for this origin
                    } else if ("3".equals(ori)) {
                        PageNavigator.openMineTab(context);
                    } else if ("4".equals(ori)) {
                        PageNavigator.openWalkMatch(context);
                    }
                } else if ("2".equals(popupType)) {
                    PageNavigator.startH5ActivityWithUrl(context, configInfo.getUrl());
                } else if ("3".equals(popupType)) {
                    PageNavigator.openExternalUrl(context, configInfo.getUrl());
                } else if ("4".equals(popupType)) {
                    MiniProgramLauncher.launchMiniProgram(context, configInfo.getUrl(), configInfo.getMp_id());
                } else if (popupType == null) {
                    // An icon from the banner config has no popup_type; its banner's open_style
                    // decides where the tap goes.
                    BannerManager.getInstance().onBannerClick(context, configInfo.getBanner());
                }

            }
        } else {
            LoginActivity.startLogin(context);
        }
    }


    /**
     * Always sets fake bold on the paint; the Bahnschrift typeface is applied only when
     * FontManager has one.
     */
    private void setCustomFont(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
        Typeface typeface = FontManager.getInstance().getBahnschrift();
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSignInfoLoaded(TaskCenterSignInfo info) {
        // A null result is ignored, so the last bound data stays.
        if (info != null) {
            bindSignInfo(info);
            String getSign = info.getGetsign();
            // A getsign of "0" claims the sign reward automatically. It runs after bindSignInfo so
            // the request sends the new day count.
            if ("0".equals(getSign)) {
                claimSignReward();
            }
        }
    }

    @Override
    public void onHeadConfigLoaded(TaskHeadConfigInfo info) {
        // The image load below always uses the freshly computed flag and reports a view, so no
        // refresh is requested here.
        this.configInfo = info;
        updateNeedShowVideo(false);
        String img = configInfo.getImg();
        loadHeadImage(true, configInfo.isNeedShowVideo() ? configInfo.getAd_img() : img);
    }

    @Override
    public void onHeadRefresh() {

    }

    /**
     * Lets the owner recompute the video flag, for example after the cooldown has passed, and swap
     * the icon image if it changed.
     */
    public void updateVideoStatus() {
        updateNeedShowVideo(true);
    }

    public void onRefreshEnd() {
    }

    public void registerListeners() {
        // Guarded so the requests only start after the first balance load; loadCoinBalance clears
        // firstLoad and then calls this.
        if (!firstLoad) {
            TaskCenterApi.requestSignInfo(this);
            TaskCenterApi.requestHeadBanner(this);
        }
    }

    public void resetState() {
        // With firstLoad set again, the next balance callback makes registerListeners request sign
        // info and the banner.
        firstLoad = true;
        bindSignInfo(SignInfoManager.getInstance().getSignInfo());
        // Clearing the config makes any pending icon download return early instead of showing the
        // old icon.
        configInfo = null;
        rightIcon.setVisibility(GONE);
        rightIcon.setImageDrawable(null);
        // For non-VIP users this only shows zero, firstLoad stays true, and no requests are made.
        loadCoinBalance();
    }

    public void loadCoinBalance() {
        if (CommonParams.isVip()) {
            BalanceManager.getInstance().refresh(new BalanceManager.OnBalanceListener() {
                @Override
                public void onBalance(double money, final int coins) {
                    // The count-up runs only while the gold text still shows "0", as it does on
                    // first display or after a zero balance, and no animation is running.
                    // Otherwise the values are set directly.
                    if ("0".equals(goldText.getText().toString()) && !coinAnimating) {
                        coinAnimating = true;
                        // Posting to moneyText creates and starts the animator from the view's
                        // message queue.
                        moneyText.post(new Runnable() {
                            @Override
                            public void run() {
                                ValueAnimator animator = ValueAnimator.ofInt(0, coins);
                                animator.setDuration(500);
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // count the coins up and show the matching money value
                                        try {
                                            goldText.setText(animation.getAnimatedValue().toString());
                                            Double value = Double.valueOf((int) animation.getAnimatedValue());
                                            // Money is derived at 10000 coins per yuan. For
                                            // example, 12345 coins gives 1.2345, which formats to
                                            // "1.23" and shows "≈1.23元".
                                            Double res = value * 1.00 / 10000;
                                            try {
                                                res = NumberUtils.toDouble(moneyFormat.format(res));
                                                moneyText.setText(String.format("%s%s", "≈", String.format("%.2f", res) + "元"));
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        coinAnimating = false;
                                        // After counting up, the text is replaced by
                                        // BalanceManager's own values, so the final display
                                        // matches the stored balance.
                                        refreshCoinDisplay();
                                    }
                                });
                                animator.start();
                            }
                        });
                    } else {
                        moneyText.setText(String.format("%s%s", "≈", String.format("%.2f", money) + "元"));
                        goldText.setText(String.valueOf(coins));
                    }
                    // Only the first balance callback after construction or resetState triggers
                    // the sign and banner requests.
                    if (firstLoad) {
                        firstLoad = false;
                        registerListeners();
                    }
                }
            });
        } else {
            moneyText.setText(String.format("%s%s", "≈", 0 + "元"));
            goldText.setText("0");
        }
    }

    /**
     * Repaints from BalanceManager's cached money and coins without a new request.
     */
    public void refreshCoinDisplay() {
        moneyText.setText(String.format("%s%s", "≈", String.format("%.2f", BalanceManager.getInstance().getMoney()) + "元"));
        goldText.setText(String.valueOf(BalanceManager.getInstance().getCoins()));
    }
}

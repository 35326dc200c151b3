/*
 * Runs a full-screen check-in reward popup whose views, including the ad material view, all come
 * from one inflated layout. Callers chain setTotalGolds, setDoubleEnabled and setSignInfo, and the
 * last two must come in that order because setSignInfo reads doubleEnabled when setting the
 * multiplier. Then showAd binds the ad source if there is one, shows the window and posts the
 * background spin and the gold drop. The double button starts the check-in video for the stored
 * sign day and closes the dialog, and show and dismiss each send one report through
 * trackSignDialog.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.CountCloseView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.helper.CheckInRewardHelper;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.common.view.widget.DoubleButton;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.a_2;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 签到奖励弹窗
 */
public class SignRewardDialog extends TrackedDialog {

    private Context context;

    private ViewGroup rootView;
    private View backAnimView;
    private View movingGoldsView;
    private TextView rewardTipView;
    protected a_2 materialView;
    private DoubleButton doubleButton;
    private TextView totalGoldsView;
    private CountCloseView closeView;
    private View dividerView;
    /**
     * Set only by showAd, before show(); whether it is null picks close style 0 or 3.
     */
    private com.fenvenex.shadow.mediation.source.b adSource;

    private boolean firstFocus = true;

    /**
     * Read only when setSignInfo runs, so enabling it later leaves the multiplier untouched.
     */
    private boolean doubleEnabled;
    /**
     * Day stored by setSignInfo and sent as text to the video helper; it stays 0 if setSignInfo
     * was never called.
     */
    private int signDay;

    public SignRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        initViews(context);
        initWindow();
    }

    /**
     * Looks up every view used later; the constructor calls this before initWindow, so the content
     * exists when the window is sized. The close view only dismisses. The double button starts the
     * check-in video through CheckInRewardHelper and then dismisses at once, without waiting for
     * the callback.
     */
    private void initViews(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sign_reward, null));
        rootView = findViewById(com.kwad.sdk.R.id.root);
        backAnimView = findViewById(R.id.back_anim_view);
        movingGoldsView = findViewById(R.id.moving_golds_view);
        rewardTipView = findViewById(R.id.reward_tip);
        backAnimView = findViewById(R.id.back_anim_view);
        doubleButton = (DoubleButton) findViewById(R.id.double_reward);
        dividerView = findViewById(R.id.divider);
        totalGoldsView = findViewById(R.id.total_golds_tip);
        materialView = (a_2) findViewById(R.id.adv_material_view);
        closeView = findViewById(R.id.close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
            }
        });


        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // signDay + "" turns the day into text, so day 3 becomes "3". On onSignedReset the
                // user sees a long toast saying the claim failed.
                CheckInRewardHelper.playCheckInVideo(context, signDay + "", new SignedCallback() {
                    @Override
                    public void onSignedReset() {
                        ToastHelper.showStringLong("领取失败");
                    }

                    @Override
                    public void onSignedLoaded(SignedInfo signedInfo) {

                    }
                });
                dismiss();
            }
        });
    }

    /**
     * The background turns once every 8000 ms with a repeat count of -1, meaning forever, so
     * dismiss clears it. The golds view moves down an absolute 30 pixels over 800 ms after a 600
     * ms delay. An overshoot tension of 5 makes it bounce past the target before settling, and
     * fillAfter keeps it at the lower position afterwards.
     */
    private void startAnimations() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        backAnimView.startAnimation(rotateAnimation);
        TranslateAnimation goldsAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 30);
        goldsAnimation.setDuration(800);
        goldsAnimation.setStartOffset(600);
        goldsAnimation.setFillAfter(true);
        OvershootInterpolator interpolator = new OvershootInterpolator(5);
        goldsAnimation.setInterpolator(interpolator);
        movingGoldsView.startAnimation(goldsAnimation);
    }

    /**
     * Checks for a null window, then stretches it to fill the screen in both directions.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }
    }

    /**
     * Uses one tracking path for both events: the label and id stay fixed, and the boolean tells
     * show (true) from dismiss (false).
     */
    private void trackSignDialog(boolean show) {
        TaskReporter.reportClickWithFlag("签到日历-任务中心领取金币弹窗","df1950033ecd028d","",null, show);
    }

    private void reportShow() {
        trackSignDialog(true);
    }

    private void reportDismiss() {
        trackSignDialog(false);
    }

    /**
     * Built the same way as RewardDialog2.showTotalGolds, except the gold number gets no color
     * span and only the money is tinted. For example, 8000 golds with 0.8 money reads 我的金币: img
     * 8,000≈0.80元. The line is hidden when golds are not positive or money is below 0.01. It
     * returns this for chaining.
     */
    public SignRewardDialog setTotalGolds(int totalGolds, double totalMoney) {
        if (totalGolds <= 0 || totalMoney < 0.01) {
            totalGoldsView.setVisibility(View.GONE);
        } else {
            Resources res = context.getResources();
            final String prefix = "我的金币: ";
            SpannableStringBuilder details = new SpannableStringBuilder(prefix);

            Drawable goldDrawable = res.getDrawable(R.drawable.gold);
            goldDrawable.setBounds(0, 0, goldDrawable.getIntrinsicWidth(), goldDrawable.getIntrinsicHeight());
            android.shadow.branch.widgets.a imgSpan = new android.shadow.branch.widgets.a(goldDrawable);
            int start = details.length();
            String flag = "img";
            details.append(flag);
            details.setSpan(imgSpan, start, details.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            details.append(" ");

            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            String goldText = decimalFormat.format(totalGolds);
            details.append(goldText);

            String moneyText = String.format(Locale.CHINA, "≈%.2f元", totalMoney);
            start = details.length();
            int color = res.getColor(R.color.reward_dialog_total_tip_money_color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            details.append(moneyText);
            details.setSpan(colorSpan, start, details.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalGoldsView.setText(details);
        }
        return this;
    }

    /**
     * Formats sign_in_calendar_tip with the day and the remaining count, and passes it through
     * Html.fromHtml so markup in the string resource is rendered. When doubling is enabled, day 1
     * sets a multiple of 3 and any other day sets 2, so day 5 shows 2.
     */
    public SignRewardDialog setSignInfo(int signDay, int remain) {
        this.signDay = signDay;
        String text = context.getResources().getString(R.string.sign_in_calendar_tip, signDay, remain);
        rewardTipView.setText(Html.fromHtml(text));
        if (doubleEnabled) {
            // 第一天签到翻倍
            if (signDay == 1) {
                doubleButton.setMultiple(3);
            } else {
                doubleButton.setMultiple(2);
            }
        }
        return this;
    }

    public SignRewardDialog setDoubleEnabled(boolean enabled) {
        doubleEnabled = enabled;
        return this;
    }

    /**
     * With a source, reveals the divider and hands the layout's material view, with a config, to
     * the source's a method; without one the dialog shows with no ad. The animation start is
     * posted so it runs after show() returns.
     */
    public void showAd(com.fenvenex.shadow.mediation.source.b adSource) {
        this.adSource = adSource;
        if (adSource != null) {
            dividerView.setVisibility(View.VISIBLE);
            com.fenvenex.shadow.mediation.display.c config = new com.fenvenex.shadow.mediation.display.c();
            config.a = getContext();
            config.b = new int[]{1};
            config.c = 5.0F;
            adSource.a(materialView, config, new com.fenvenex.shadow.mediation.a.e() {
            });
        }
        show();
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        });
    }

    /**
     * Clears both running animations before the window goes away, then sends the dismiss report;
     * there is no listener to notify here.
     */
    @Override
    public void dismiss() {
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (movingGoldsView.getAnimation() != null) {
            movingGoldsView.clearAnimation();
        }
        super.dismiss();
        reportDismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
            }
        }
    }

    /**
     * The close view style depends on whether showAd bound a source: 3 with one, 0 without. The
     * show report is sent once the window is up.
     */
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        int closeStyle = adSource == null ? 0 : 3;
        closeView.a(closeStyle);
        reportShow();
    }
}

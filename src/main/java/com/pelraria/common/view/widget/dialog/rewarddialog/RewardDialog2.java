/*
 * Builds and runs a full-screen reward popup. The constructor inflates the layout, wires the close
 * and double buttons, makes the window fill the screen and blocks back-key and outside-touch
 * cancel. A caller then sets the ad style, listener and reward data, and calls showWithMaterial,
 * which can build an ad material view for the chosen style, shows the dialog and starts the
 * background spin and star pop-in. show and dismiss each call trackReward, gated by the active
 * flag. setRewardStyle must come before showWithMaterial because createMaterialView reads adType,
 * and bindData must come before show because tracking reads rewardInfo.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.shadow.branch.widgets.CountCloseView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.common.view.widget.DoubleButton;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.widget.DialogMaterialView;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 奖励信息弹窗
 */
public class RewardDialog2 extends TrackedDialog implements RewardDialogView {

    /**
     * Context passed to the constructor and used for inflation and resource lookups;
     * createMaterialView and the ad config use getContext() instead.
     */
    private Context context;

    private ViewGroup rootView;
    private View backAnimView;
    private View starView;
    private TextView rewardTipView;
    private TextView stepTipView;
    protected DialogMaterialView materialView;
    private DoubleButton doubleButton;
    private TextView totalGoldsView;
    private CountCloseView closeView;
    /**
     * Ad source given to showWithMaterial. While null, show picks close style 0, focus changes
     * make no call on it, and exposure tracking is skipped.
     */
    private com.fenvenex.shadow.mediation.source.b adSource;

    private boolean firstFocus = true;

    private RewardListener listener;
    private RewardInfo rewardInfo;
    /**
     * Ad style stored by setRewardStyle. createMaterialView uses it to choose the container and
     * material view class, and style 1 also applies the stored color overrides.
     */
    protected int adType;

    public RewardDialog2(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setup(context);
    }

    @Override
    public void setRewardStyle(int adType) {
        this.adType = adType;
    }

    @Override
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the views from rewardInfo and keeps it for later tracking. Button text is replaced
     * only when it is non-empty, so otherwise the layout's text stays. Types 2 and 11 reveal the
     * double button with the given multiple unless it is -1 (RewardInfo defaults it to 2). Types 4
     * and 15 show the step tip, and type 3 swaps in the video reward icon with extra top padding.
     * Any other type leaves those three views as laid out.
     */
    @Override
    public void bindData(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
        //处理文案
        if (!TextUtils.isEmpty(rewardInfo.buttonText)) {
            doubleButton.setBtnText(rewardInfo.buttonText);
        }
        showRewardTip(rewardInfo);
        showTotalGolds(rewardInfo.totalGoldCount, rewardInfo.totalMoney);
        //处理状态
        if (rewardInfo.type == 2 || rewardInfo.type == 11) {
            if (-1 != rewardInfo.multiple) {
                doubleButton.setVisibility(View.VISIBLE);
                doubleButton.setMultiple(rewardInfo.multiple);
            }
        } else if (rewardInfo.type == 4 || rewardInfo.type == 15) {
            showStepTip(rewardInfo.stepCount);
        } else if (rewardInfo.type == 3) {
            rewardIconView.setImageResource(R.drawable.video_reward_icon);
            rewardIconView.setPadding(0, (int) com.android.a.a.a.a(8), 0, 0);
        }
    }

    /**
     * The source is stored before show() so that show picks close style 3 rather than 0. With a
     * source, a material view for adType is built and handed to the source's a method together
     * with a config holding this dialog's context and fixed values; without one the dialog shows
     * bare. The animations are posted to backAnimView so they start from its message queue after
     * show() returns and the window is attached.
     */
    @Override
    public void showWithMaterial(com.fenvenex.shadow.mediation.source.b adSource) {
        this.adSource = adSource;
        if (adSource != null) {
            createMaterialView();
            com.fenvenex.shadow.mediation.display.c config = new com.fenvenex.shadow.mediation.display.c();
            config.a = getContext();
            config.b = new int[]{1, 16, 8};
            config.c = 7.0F;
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
     * Stores the flag in active; trackReward, trackAdExposure and reportDoubleReward return at
     * once while it is false.
     */
    @Override
    public void setCloseable(boolean isCancelable) {
        active = isCancelable;
    }

    private boolean active = true;// 为 false 时不做统计上报

    /**
     * Layout inflated by initViews. An override must keep every id that initViews looks up,
     * because those views are used without null checks.
     */
    protected int getLayoutRes() {
        return R.layout.dialog_reward;
    }

    /**
     * 创建素材
     */
    protected void createMaterialView() {
        // Picks a container and a material view per adType, then nests a new MediaView in the
        // container and hands both to the material view. Styles 5 through 9 inflate animated
        // layouts whose root must be a FrameLayout for the casts to hold. Style 4 uses the
        // library's own container class, and 2, 3 and any other value get a plain FrameLayout.
        Context context = getContext();
        // Horizontal padding for the material container comes from com.android.a.a.a.a(21), cast
        // to int; style 8 replaces it with the result for 5.
        int margin = (int) com.android.a.a.a.a(21);
        FrameLayout mediaContainer;
        switch (adType) {
            case 3:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView3(context);
                break;
            case 4:
                mediaContainer = new com.fenvenex.shadow.widget.a(context);
                materialView = new RewardMaterialView(context);
                break;
            case 2:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView2(context);
                break;
            case 8:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_spark, null);
                materialView = new RewardMaterialView8(context);
                margin = (int) com.android.a.a.a.a(5);
                break;
            case 5:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
                materialView = new RewardMaterialView(context);
                break;
            case 6:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_ball, null);
                materialView = new RewardMaterialView(context);
                break;
            case 7:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_line, null);
                materialView = new RewardMaterialView(context);
                break;
            case 9:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
                materialView = new RewardMaterialView9(context);
                break;
            default:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView(context);
                break;
        }
        // The container belongs to the inflated layout, so this lookup relies on initViews having
        // run, which the constructor ensures.
        ViewGroup container = (ViewGroup) findViewById(R.id.adv_material_view_container);
        container.setPadding(margin, 0, margin, 0);
        container.addView(materialView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MediaView mediaView = new MediaView(context);
        mediaContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        materialView.a(mediaContainer, mediaView);
        // Style 1 has no case above, so it gets the default material view and then the stored
        // color overrides.
        if (adType == 1) {
            applyRewardColors();
        }
    }

    /**
     * 按轮询配置设置详情按钮和翻倍按钮的颜色
     */
    protected void applyRewardColors() {
        // Reads three color strings through SpUtils.getString3, and any string that
        // Color.parseColor rejects falls back to the matching resource color. The detail view gets
        // a rounded background in the button color plus the text color, and the double button gets
        // its own text color. For example, a stored "#FF8800" becomes the detail background, while
        // "orange-ish" keeps reward_dialog_show_detail_bg_color. This runs after the material view
        // is attached, so the dialog-wide findViewById also searches that view's children.
        Resources res = context.getResources();
        String strColor = SpUtils.getString3("polling_reward_dialog_detail_btn_color", "");
        String strTextColor = SpUtils.getString3("polling_reward_dialog_detail_font_color", "");
        String strDoubleColor = SpUtils.getString3("polling_reward_dialog_double_font_color", "");
        int btnColor = parseColorOrDefault(strColor, res.getColor(R.color.reward_dialog_show_detail_bg_color));
        int textColor = parseColorOrDefault(strTextColor, res.getColor(R.color.reward_dialog_show_detail_text_color));
        GradientDrawable drawableOpen = DrawableUtil.createRoundDrawable(btnColor, res.getDimensionPixelOffset(R.dimen.reward_dialog_btn_radius));
        TextView tvOpenDetail = (TextView) findViewById(R.id.adv_action_view);
        tvOpenDetail.setBackgroundDrawable(drawableOpen);
        tvOpenDetail.setTextColor(textColor);

        int doubleTextColor = parseColorOrDefault(strDoubleColor, res.getColor(R.color.reward_dialog_double_btn_text_color));
        doubleButton.setBtnTextColor(doubleTextColor);
    }

    /**
     * Returns the parsed color, or iDefault when Color.parseColor throws any exception. For
     * example, "#80FFFFFF" yields half-transparent white, while "blue1" yields iDefault.
     */
    private int parseColorOrDefault(String strColor, int iDefault) {
        try {
            return Color.parseColor(strColor);
        } catch (Exception e) {
        }
        return iDefault;
    }


    /**
     * Found in initViews; bindData changes it only for reward type 3.
     */
    private ImageView rewardIconView;

    /**
     * Inflates getLayoutRes() and looks up every view used later. The constructor runs this first,
     * so bindData and show always find the views in place. Both button handlers call
     * TrackMethodHook.onClick, then dismiss, then the listener, so animation cleanup and dismiss
     * tracking finish before onClose or onConfirm runs.
     */
    private void initViews() {
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        rootView = (ViewGroup) findViewById(com.kwad.sdk.R.id.root);
        backAnimView = findViewById(R.id.back_anim_view);
        starView = findViewById(R.id.skinning_star_view);
        rewardTipView = (TextView) findViewById(R.id.reward_tip);
        stepTipView = (TextView) findViewById(R.id.step_tip);
        doubleButton = (DoubleButton) findViewById(R.id.double_reward);
        totalGoldsView = (TextView) findViewById(R.id.total_golds_tip);
        rewardIconView = findViewById(R.id.reward_icon_view);
        closeView = (CountCloseView) findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                // Double-reward tracking runs only when a listener is set, and only after
                // onConfirm returns.
                if (listener != null) {
                    listener.onConfirm();
                    reportDoubleReward();
                }
            }
        });
    }

    /**
     * Stops the endless rotation and the star scale before the window goes away, then records the
     * dismissal through trackReward(false) and calls releaseResources.
     */
    @Override
    public void dismiss() {
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (starView.getAnimation() != null) {
            starView.clearAnimation();
        }
        super.dismiss();
        reportDismiss();
        releaseResources();
    }

    /**
     * Returns at once when active is false. Comparing from the string literal lets a null popType
     * take the else branch instead of throwing.
     */
    private void reportDoubleReward() {
        if (!active) {
            return;
        }
        if ("pop_sleep_double_reward".equals(rewardInfo.popType)) {
            String actionId = rewardInfo.actionId;
        } else {
            String value = String.valueOf(getRewardMultiple());
        }
    }

    /**
     * Called from show(). It records the show through trackReward(true), and exposure tracking
     * follows only when an ad source is bound.
     */
    private void reportAndShowAd() {
        trackReward(true);
        showAdIfReady();
    }

    private void releaseResources() {
    }

    private void reportDismiss() {
        trackReward(false);
    }

    /**
     * Maps rewardLevel to a base value and adds one: level 3 gives 31, level 2 gives 21, level 1
     * gives 11, and any other level, including the default 0, gives 1. It reads rewardInfo, so any
     * active tracking call made before bindData would throw.
     */
    private int getRewardMultiple() {
        int num = 0;
        switch (rewardInfo.rewardLevel) {
            case 3:
                num = 30;
                break;
            case 2:
                num = 20;
                break;
            case 1:
                num = 10;
                break;
            default:
                num = 0;
        }

        return num + 1;
    }

    private void trackAdExposure() {
        if (!active) {
            return;
        }
        String value = String.valueOf(getRewardMultiple());
        String adId = rewardInfo.type != 6 ? "" : "1050113";
        if (!TextUtils.isEmpty(adId)) {
        }
    }

    /**
     * Called with true from show and with false from dismiss. It returns at once while active is
     * false, and it reads rewardInfo through getRewardMultiple.
     */
    private void trackReward(boolean isFirstExposure) {
        if (!active) {
            return;
        }
        String value = String.valueOf(getRewardMultiple());
        if ("pop_sleep_double_reward".equals(rewardInfo.popType)) {
            String actionId = rewardInfo.actionId;
        }
    }

    private void showAdIfReady() {
        if (adSource != null) {
            trackAdExposure();
        }
    }

    /**
     * Order matters here: the context field must be set before initViews inflates with it, and the
     * window is sized after the content is set. Both cancel switches are off, so the back key and
     * outside touches leave the dialog open. It closes through the close view, the double button
     * or a caller's dismiss.
     */
    private void setup(Context context) {
        this.context = context;
        this.initViews();
        initWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Forces the window to fill the screen in both directions, on top of the Dialog_Fullscreen
     * theme.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    /**
     * The background spins a full turn every 7000 ms around its centre at a constant rate. A
     * repeat count of -1 is treated by Animation as infinite, which is why dismiss must clear it.
     * The star grows from size 0 to 1 around its centre over 600 ms after a 300 ms delay, so it
     * appears at 300 ms and settles near 900 ms. An overshoot tension of 2 makes it pass full size
     * briefly before settling.
     */
    private void startAnimations() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(7000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        backAnimView.startAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setStartOffset(300);
        OvershootInterpolator interpolator = new OvershootInterpolator(2);
        scaleAnimation.setInterpolator(interpolator);
        starView.startAnimation(scaleAnimation);
    }

    /**
     * A non-empty rewardTip is shown as given. Otherwise the string is chosen by the counts: gold
     * 100 with dogfood 2 uses the combined string, and gold 0 with dogfood 2 uses the dogfood one.
     * Any case with no positive dogfood uses the gold string, even when goldCount is 0.
     */
    private void showRewardTip(RewardInfo rewardInfo) {
        Resources res = context.getResources();
        String rewardText = "";
        if (!TextUtils.isEmpty(rewardInfo.rewardTip)) {
            rewardText = rewardInfo.rewardTip;
        } else {
            if (rewardInfo.goldCount > 0 && rewardInfo.dogfoodCount > 0) {
                rewardText = res.getString(R.string.gold_and_dogfood_reward_tip, rewardInfo.goldCount, rewardInfo.dogfoodCount);
            } else if (rewardInfo.dogfoodCount > 0) {
                rewardText = res.getString(R.string.dogfood_reward_tip, rewardInfo.dogfoodCount);
            } else {
                rewardText = res.getString(R.string.gold_reward_tip, rewardInfo.goldCount);
            }

        }
        rewardTipView.setText(rewardText);
    }

    /**
     * Reached only for reward types 4 and 15. It makes the step tip visible and formats
     * exchange_step_tip with the count.
     */
    private void showStepTip(int stepCount) {
        stepTipView.setVisibility(View.VISIBLE);
        String text = context.getResources().getString(R.string.exchange_step_tip, stepCount);
        stepTipView.setText(text);
    }

    /**
     * Hides the line when totalGolds is not positive or totalMoney is below 0.01. Otherwise it
     * builds the prefix, a three-character placeholder covered by a span made from the gold
     * drawable, a space, the gold count grouped by thousands in white, and the money with two
     * decimals in the money color. For 12345 golds and 1.2 money the text reads 我的金币: img
     * 12,345≈1.20元, with the img characters covered by the span.
     */
    private void showTotalGolds(int totalGolds, double totalMoney) {
        if (totalGolds <= 0 || totalMoney < 0.01) {
            totalGoldsView.setVisibility(View.GONE);
        } else {
            Resources res = context.getResources();
            final String prefix = "我的金币: ";
            SpannableStringBuilder details = new SpannableStringBuilder(prefix);

            Drawable goldDrawable = res.getDrawable(R.drawable.gold);
            // A drawable loaded from resources starts with empty bounds; setting them to its
            // intrinsic size gives the span a real area to draw into.
            goldDrawable.setBounds(0, 0, goldDrawable.getIntrinsicWidth(), goldDrawable.getIntrinsicHeight());
            android.shadow.branch.widgets.a imgSpan = new android.shadow.branch.widgets.a(goldDrawable);
            int start = details.length();
            String flag = "img";
            details.append(flag);
            // SPAN_INCLUSIVE_EXCLUSIVE excludes text appended at the span's end, so the following
            // space and number stay outside the image span.
            details.setSpan(imgSpan, start, details.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            details.append(" ");

            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            String goldText = decimalFormat.format(totalGolds);
            start = details.length();
            int color = res.getColor(com.pelraria.business.R.color.white);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            details.append(goldText);
            details.setSpan(colorSpan, start, details.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA fixes the decimal point regardless of the device locale; for example,
            // 3.456 formats as ≈3.46元.
            String moneyText = String.format(Locale.CHINA, "≈%.2f元", totalMoney);
            start = details.length();
            color = res.getColor(R.color.reward_dialog_total_tip_money_color);
            colorSpan = new ForegroundColorSpan(color);
            details.append(moneyText);
            details.setSpan(colorSpan, start, details.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            totalGoldsView.setText(details);
        }
    }

    /**
     * Each time the window gains focus while an ad source is bound, c() is called on that source.
     * Returning to the dialog therefore repeats the call, not just the first focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
            }
        }
        if (hasFocus) {
            if (adSource != null) {
                adSource.c();
            }
        }
    }

    /**
     * TrackMethodHook.onDialogShow runs before the window appears. The close view gets style 0
     * without an ad and 3 with one, so adSource must already be set, as showWithMaterial ensures.
     * Show tracking runs after that, followed by exposure tracking when an ad is bound.
     */
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        int closeStyle = adSource == null ? 0 : 3;
        closeView.a(closeStyle);
        reportAndShowAd();
    }
}

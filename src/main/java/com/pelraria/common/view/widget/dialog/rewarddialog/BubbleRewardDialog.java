/*
 * Shows a full-screen reward dialog whose body is one of three layouts (box, card or red package)
 * swapped into a single container. The constructor inflates the shell and keeps only the
 * container. Each show method inflates its variant, starts an animation, rebinds the view fields
 * from that variant and fills the title and the gold tip from RewardInfo, then returns this for
 * chaining. The close view just dismisses, while the double-reward view calls the listener's
 * onConfirm first.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.DrawableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.common.support.ViewAnimator;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.walkmonkey.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class BubbleRewardDialog extends TrackedDialog implements View.OnClickListener {

    private Context context;
    private ImageView closeImage;
    private TextView titleText;
    private TextView goldsTip;
    private RelativeLayout doubleRewardView;
    private FrameLayout container;

    private RewardListener listener;

    public BubbleRewardDialog(Context context) {
        // The full-screen theme together with MATCH_PARENT in setFullScreenWindow makes the window
        // cover the whole screen.
        super(context, R.style.Dialog_Black_Fullscreen);
        init(context);
        setFullScreenWindow();
    }

    private void setFullScreenWindow() {

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void showGoldTip(int totalGolds, double totalMoney) {
        // Same rules and text as the totals tip elsewhere: at least 1 gold and 0.01 of money, or
        // the tip is hidden. Here the gold count is white and the money has its own color.
        if (totalGolds > 0 && !(totalMoney < 0.01)) {
            Resources resources = context.getResources();
            SpannableStringBuilder spannable = new SpannableStringBuilder("我的金币: ");
            Drawable gold = resources.getDrawable(R.drawable.gold);
            gold.setBounds(0, 0, gold.getIntrinsicWidth(), gold.getIntrinsicHeight());
            int start = spannable.length();
            // 占位文本由金币图标替换显示
            spannable.append("img");
            spannable.setSpan(new DrawableSpan(gold),
                    start,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.append(" ");

            DecimalFormat formatter = new DecimalFormat("#,###");
            String goldsFormat = formatter.format(totalGolds);
            start = spannable.length();
            ForegroundColorSpan goldSpan = new ForegroundColorSpan(resources.getColor(com.pelraria.business.R.color.white));
            spannable.append(goldsFormat);
            spannable.setSpan(goldSpan, start, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            String moneyFormat = String.format(Locale.CHINA, "≈%.2f元", totalMoney);
            start = spannable.length();
            ForegroundColorSpan moneySpan = new ForegroundColorSpan(resources.getColor(R.color.reward_bubble_dialog_total_tip_money_color));
            spannable.append(moneyFormat);
            spannable.setSpan(moneySpan, start, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goldsTip.setText(spannable);
        } else {
            goldsTip.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bubble_reward_dialog, null);
        setContentView(view);
        // The container is the only shell view kept; until a show method runs it stays empty and
        // no click listeners are set.
        container = view.findViewById(R.id.fl_container);
    }

    private void bindViews(View view) {
        closeImage = view.findViewById(R.id.img_close);
        titleText = view.findViewById(R.id.txt_get_coin_title);
        goldsTip = view.findViewById(R.id.total_golds_tip);
        doubleRewardView = view.findViewById(R.id.rl_double_reward);
    }

    private void bindRewardData(RewardInfo rewardInfo) {
        // A null RewardInfo returns before any listeners are attached, so the variant's close and
        // double-reward views do nothing.
        if (rewardInfo == null) {
            return;
        }

        closeImage.setOnClickListener(this);
        doubleRewardView.setOnClickListener(this);

        // Default-locale integer formatting, so a goldCount of 88 gives "恭喜您获得88金币".
        String title = String.format("恭喜您获得%d金币", rewardInfo.goldCount);
        titleText.setText(title);

        showGoldTip(rewardInfo.totalGoldCount, rewardInfo.totalMoney);
    }

    /**
     * Box variant: loads the hand image, starts a pulse on the breath view, then binds the views
     * and data.
     */
    public BubbleRewardDialog showBoxReward(RewardInfo rewardInfo) {
        View boxView = LayoutInflater.from(context).inflate(R.layout.bubble_reward_box, null);

        SimpleDraweeView ivHandAnim = boxView.findViewById(R.id.iv_hand_anim);

        ImageLoader.loadImage(context, ivHandAnim, R.drawable.bubble_reward_hand);

        ViewAnimator.pulseScale((TextView) boxView.findViewById(R.id.breath_view),
                2200L,
                1.1f,
                1.f,
                1.1f);

        // Views are bound from the new variant before the data, because bindRewardData writes into
        // those fields.
        bindViews(boxView);
        bindRewardData(rewardInfo);

        // Clearing first means a later show call replaces the earlier variant instead of stacking
        // it.
        container.removeAllViews();
        container.addView(boxView);

        return this;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Card variant: the double-reward text pulses with its own timing values before the shared
     * bind and swap steps.
     */
    public BubbleRewardDialog showCardReward(RewardInfo rewardInfo) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.bubble_reward_card, null);

        ViewAnimator.pulseScale((TextView) cardView.findViewById(R.id.txt_double_reward),
                800L,
                1.f,
                0.9f,
                1.f);

        bindViews(cardView);
        bindRewardData(rewardInfo);

        container.removeAllViews();
        container.addView(cardView);

        return this;
    }

    /**
     * Red-package variant: the icon shakes vertically by 5dp, converted to pixels.
     */
    public BubbleRewardDialog showRedPackageReward(RewardInfo rewardInfo) {
        View redPackageView = LayoutInflater.from(context).inflate(R.layout.bubble_reward_redpackage, null);

        ViewAnimator.shakeVertically((TextView) redPackageView.findViewById(R.id.doubleview_icon), DensityUtils.dpToPx(5));

        bindViews(redPackageView);
        bindRewardData(rewardInfo);

        container.removeAllViews();
        container.addView(redPackageView);

        return this;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // Close falls straight to dismiss; double reward calls onConfirm when a listener is set
        // and then dismisses; other ids return with the dialog still open.
        switch (v.getId()) {
            case R.id.img_close:
                break;
            case R.id.rl_double_reward:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                return;
        }
        dismiss();
    }
}

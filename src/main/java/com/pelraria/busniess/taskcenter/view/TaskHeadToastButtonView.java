/*
 * Shows a bubble over a sign-in item with the item's toast text. Local sign types 8 and 9 show it
 * with a bounce started through TaskAnimations, and may replace the text with an extra-reward
 * amount. Type 7 shows "宝箱" and other types hide the bubble. setSignItem and attaching to a window
 * both redraw it, and detaching stops the bounce.
 */
package com.pelraria.busniess.taskcenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.helper.TaskAnimations;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

public class TaskHeadToastButtonView extends RelativeLayout {
    private TextView toastText;
    private RelativeLayout toastRoot;
    private TaskCenterSignItemBean signItem;
    private ObjectAnimator bounceAnimator;


    public TaskHeadToastButtonView(Context context) {
        super(context);
        initView(context);
    }

    public TaskHeadToastButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.task_head_toast_button, this);
        toastText = (TextView) findViewById(R.id.tv_coin_toast);
        toastRoot = (RelativeLayout) findViewById(R.id.rl_toast_root);
    }

    private void refreshToast() {
        if (signItem == null) {
            return;
        }
        toastRoot.setBackgroundResource(R.drawable.task_toast_bg);
        toastText.setText(signItem.getToastMsg());
        // Any earlier bounce is cancelled and the translation zeroed before a new one starts, so
        // bounces never stack.
        if (signItem.getLocalSignType() == 8 || signItem.getLocalSignType() == 9) {
            if (bounceAnimator != null) {
                setTranslationX(0);
                setTranslationY(0);
                bounceAnimator.cancel();
            }
            if (signItem.getExtrarate() > 0) {
                // The extra amount is extrarate times the parsed rewardnum. For example, rate 2
                // and rewardnum "50" give "+100".
                int extraMoney = signItem.getExtrarate() * NumberUtils.parseInt(signItem.getRewardnum());
                toastText.setText("+" + extraMoney);
            }
            bounceAnimator = TaskAnimations.startBounceAnimation(this);
            setVisibility(VISIBLE);
        } else {
            stopBounce();
            if (signItem.getLocalSignType() == 7) {
                setVisibility(VISIBLE);
                toastText.setText("宝箱");
            } else {
                // INVISIBLE rather than GONE keeps the bubble's space in the layout.
                setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The animator reference is kept, so a later refreshToast or stopBounce can cancel it again.
     */
    public void stopBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    public void setSignItem(TaskCenterSignItemBean signItem) {
        this.signItem = signItem;
        refreshToast();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching redraws the bubble and restarts a bounce that detaching had stopped.
        refreshToast();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBounce();
    }
}

/*
 * Shows a full-screen lottery result dialog that cannot be cancelled. It switches between a win
 * layout and a lose layout, can render a material into adView, and spins a background view while
 * it is visible. Callers construct it with a listener, call bindData, then call showWithMaterial.
 * That method stores the material before show() reads it, then queues the rotation. The close and
 * go buttons each notify the listener before dismissing, and dismiss clears the rotation.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.shadow.branch.widgets.CountCloseView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.AppGlobals;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.a_2;
import com.fenvenex.shadow.mediation.source.b;

public class LotteryRewardDialog extends TrackedDialog {
    /**
     * Set by showWithMaterial and read by show(). It is null when the dialog is shown without one.
     */
    private b material;
    private ViewGroup rootView;
    /**
     * May be null; both click handlers check it before calling.
     */
    private RewardListener listener;
    private Context context;
    private CountCloseView closeView;
    protected a_2 adView;

    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private TextView successRewardView;
    private TextView failRewardView;
    private TextView goView;
    private ImageView rewardIconView;
    private ImageView starView;
    private View backAnimView;
    private View dividerView;

    private boolean firstFocus = true;


    /**
     * Views are built before the window is configured, so bindData and showWithMaterial can run
     * right after construction. Back presses and outside touches are both ignored, which leaves
     * the two buttons as the only way to close the dialog.
     */
    public LotteryRewardDialog(Context context, RewardListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.listener = listener;
        initViews(context);
        configureWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Makes the window match its parent in both directions. Nothing changes if the dialog has no
     * window.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }
    }

    private void initViews(Context context) {
        // Inflated with a null parent, so the root's layout params come from setContentView rather
        // than from a container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_reward, null);
        setContentView(view);

        rootView = view.findViewById(com.kwad.sdk.R.id.root);
        backAnimView = view.findViewById(R.id.back_anim_view);
        dividerView = view.findViewById(R.id.divider);
        successLayout = view.findViewById(R.id.ll_lottery_succ);
        failLayout = view.findViewById(R.id.ll_lottery_fail);
        successRewardView = view.findViewById(R.id.tv_succ_reward);
        failRewardView = view.findViewById(R.id.tv_fail_reward);
        goView = view.findViewById(R.id.tv_go);
        rewardIconView = view.findViewById(R.id.reward_icon_view);
        starView = view.findViewById(R.id.skinning_star_view);
        adView = (a_2) view.findViewById(R.id.adv_material_view);
        closeView = view.findViewById(R.id.close);

        // Close calls onClose before dismiss, the reverse of RewardDialog's order, so the listener
        // runs while this dialog is still showing.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        // The go button reports onConfirm and then dismisses, so confirming always closes the
        // dialog too.
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    private void setAnimating(boolean animating) {
    }

    /**
     * Turns one full circle about the view's centre every 8000 ms at constant speed, and repeats
     * until dismiss clears it.
     */
    private void startRotation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                360,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        );

        rotateAnimation.setDuration(8000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        backAnimView.startAnimation(rotateAnimation);
    }

    private void startAnimation() {
        setAnimating(true);
    }

    private void stopAnimation() {
        setAnimating(false);
    }

    /**
     * Type 14 shows the lose layout with gray drawables and a look_more message; any other type
     * shows the win layout with bright drawables. A null rewardInfo returns early and leaves every
     * view untouched, including the button text.
     */
    public void bindData(RewardInfo rewardInfo) {
        if (rewardInfo == null) {
            return;
        }

        CharSequence succRewardStr;
        CharSequence failRewardStr;

        if (rewardInfo.type == 14) {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            rewardIconView.setBackgroundResource(R.drawable.icon_lottery_fail);
            starView.setBackgroundResource(R.drawable.star_gray);
            backAnimView.setBackgroundResource(R.drawable.reward_back_anim_gray);
            // For goldCount 50, look_more is formatted with the text "50". The resources come from
            // AppGlobals' context, not the dialog's.
            failRewardStr = String.format(AppGlobals.getContext().getResources().getString(R.string.look_more), String.valueOf(rewardInfo.goldCount));
            failRewardView.setText(failRewardStr);
        } else {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            rewardIconView.setBackgroundResource(R.drawable.icon_lottery_succ);
            starView.setBackgroundResource(R.drawable.star_bright);
            backAnimView.setBackgroundResource(R.drawable.reward_back_anim);
            // Only the prefix is wrapped in a black font tag. rewardTip is appended unescaped, so
            // any HTML markup in it is parsed as well.
            succRewardStr = Html.fromHtml("<font color='#000000'>获得</font>" + rewardInfo.rewardTip);
            successRewardView.setText(succRewardStr);
        }

        goView.setText(rewardInfo.buttonText);
    }

    /**
     * The material is stored first because show() reads it. With a material, the divider becomes
     * visible and the material receives adView and a config. With null, the divider keeps its
     * layout-defined visibility and the dialog is simply shown.
     */
    public void showWithMaterial(b material) {

        this.material = material;
        if (this.material != null) {
            dividerView.setVisibility(View.VISIBLE);
            com.fenvenex.shadow.mediation.display.c config = new com.fenvenex.shadow.mediation.display.c();
            config.a = getContext();
            config.b = new int[]{1};
            config.c = 5.0F;
            this.material.a(adView, config, new com.fenvenex.shadow.mediation.a.e() {

            });
        }
        show();

        // Posted to the view's queue so the rotation starts in a later UI-thread turn, after
        // show() has returned.
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        });
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        // Reads material, so calling show() directly instead of through showWithMaterial uses
        // whatever material was stored last. On a fresh dialog that is null.
        closeView.a(material != null ? 3 : 0);
        startAnimation();
    }

    @Override
    public void dismiss() {
        // The rotation repeats forever, so it must be cleared here. The null check covers a
        // dismiss that happens before the posted rotation has started.
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        super.dismiss();
        stopAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
    }
}

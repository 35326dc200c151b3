/*
 * Starts looping attention animations on task-center views and returns the running animator so
 * callers can cancel it. Both loops repeat forever. At each repeat they check the view and stop
 * once it is no longer VISIBLE. When a loop ends, the view's scale or translation is reset.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.pelraria.business.utils.DensityUtils;

/**
 * 功能：任务动画
 */
public class TaskAnimations {

    /**
     * scaleXFloat and scaleYFloat are keyframe arrays played together at 1200 ms per cycle; the
     * set is already running when it is returned.
     */
    private static AnimatorSet playScalePulse(final View view, float[] scaleXFloat, float[] scaleYFloat) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleXFloat);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleYFloat);
        // Only the X animator has the listener; both animators run in step, so one check per cycle
        // is enough, and cancelling the set stops both.
        scaleXAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores normal size so that a pulse cancelled mid-cycle does not leave the view
                // enlarged.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (view.getVisibility() != View.VISIBLE) {
                    animatorSet.cancel();
                }
            }
        });
        scaleXAnim.setDuration(1200L);
        scaleYAnim.setDuration(1200L);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 上下跳跃动画
     */
    public static ObjectAnimator startBounceAnimation(final View view) {
        final float startY = view.getTranslationY();
        int distance = DensityUtils.dpToPx(10);
        // Seven keyframes over 2000 ms make one full hop and then two half hops, each ending at
        // startY. distance / 2 is integer division, so a distance of 15 px gives half hops of 7
        // px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                startY, startY - distance, startY, startY - distance / 2, startY, startY - distance / 2, startY);
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Translation returns to 0, not to startY.
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (view.getVisibility() != View.VISIBLE) {
                    animation.cancel();
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * 渐大渐小动画
     */
    public static AnimatorSet startPulseAnimation(View view) {
        return playScalePulse(view, new float[]{1.0f, 1.1f, 1.0f}, new float[]{1.0f, 1.1f, 1.0f});
    }
}

/*
 * Starts endless property animations on a view: a vertical bob and a matching X/Y scale pulse.
 * Neither method returns or keeps its animator.
 */
package com.pelraria.common.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    public static void shakeVertically(View view, float offset) {

        // Moves from -offset to offset and back to -offset in 500 ms, then plays in reverse; for
        // example, an offset of 10 bobs the view between 10 px above and 10 px below its layout
        // position.
        ObjectAnimator mAnimatorRotate = ObjectAnimator.ofFloat(view, "translationY", -offset, offset, -offset);
        mAnimatorRotate.setDuration(500);
        mAnimatorRotate.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorRotate.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimatorRotate.start();

    }

    /**
     * The same scaleValues drive both axes so the view scales evenly; for example, values 1f and
     * 1.1f with a duration of 800 grow the view 10% over 800 ms and shrink it back over the next
     * 800 ms.
     */
    public static void pulseScale(View view, long duration, float... scaleValues) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleValues);
        scaleXAnimator.setDuration(duration);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scaleValues);
        scaleYAnimator.setDuration(duration);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }
}

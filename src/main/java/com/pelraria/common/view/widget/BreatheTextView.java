/*
 * TextView that pulses by scaling both axes between 1 and 0.9 in an endless loop. The breathing
 * flag records that a pulse was requested. The attach and visibility callbacks use that flag to
 * restart or cancel the shared AnimatorSet, so leaving the window or becoming hidden stops the
 * pulse and returning resumes it.
 */
package com.pelraria.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BreatheTextView extends TextView {

    private AnimatorSet animatorSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private List<Animator> animators;
    private boolean breathing;

    public BreatheTextView(Context context) {
        super(context);
    }

    public BreatheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreatheTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBreathe() {
        breathing = true;
        // The animators are created once and reused; each runs 1.5 s per cycle, repeats forever,
        // and both play together in one set.
        if (scaleXAnimator == null) {
            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f);
            scaleXAnimator.setDuration(1500);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (scaleYAnimator == null) {
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f);
            scaleYAnimator.setDuration(1500);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (animators == null) {
            animators = new ArrayList<>();
            animators.add(scaleXAnimator);
            animators.add(scaleYAnimator);
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
        } else {
            // An existing set is cancelled first so each call restarts the cycle from its
            // beginning.
            animatorSet.cancel();
        }
        animatorSet.start();
    }

    public void stopBreathe() {
        // Clearing the flag keeps the attach and visibility callbacks from restarting the pulse.
        breathing = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startBreathe was called and not stopped since, and this view itself is
        // VISIBLE.
        if (breathing && getVisibility() == View.VISIBLE) {
            startBreathe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any change to a non-visible state, or any change while not breathing, cancels the set;
        // the set is kept for reuse.
        if (breathing && visibility == View.VISIBLE) {
            startBreathe();
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }
}

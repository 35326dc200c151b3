/*
 * Plays circular reveal animations on a view: one method plays the reveal and then closes the
 * activity, the other starts the reveal once the view is ready. Both use a fixed 600 ms duration
 * and animate only on Lollipop and above, where ViewAnimationUtils exists.
 */
package com.pelraria.busniess.sleep.util;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * 说明：动画控制器
 */
public class RevealAnimator {

    /**
     * cx and cy are the circle centre in the view's coordinates, and rs and re are the start and
     * end radii, so rs larger than re shrinks the view away. Below Lollipop the activity finishes
     * at once with its normal exit transition.
     */
    public static void revealAndFinish(final Activity activity, final View view, int cx, int cy, int rs, int re) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, rs, re);
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the view first stops it from showing unclipped again once the reveal
                    // ends, and overridePendingTransition(0, 0) suppresses the default exit
                    // animation so the reveal is the only one seen.
                    view.setVisibility(View.GONE);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            revealAnimator.setDuration(600);
            revealAnimator.start();
        } else {
            activity.finish();
        }

    }

    public static void revealLater(final View view, final int cx, final int cy, final int rs, final int re) {
        // createCircularReveal throws for a view that is not attached, so the start is posted to
        // run after the view is attached; below Lollipop the view just appears without animation.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, rs, re);
                    revealAnimator.setDuration(600);
                    revealAnimator.start();
                }
            }
        });
    }
}

/*
 * A loading overlay that switches between an animated loading state and a tap-to-retry error
 * state. showLoading records the start time, cancels any pending hide and starts a looping
 * background scroll. hideWithDelay posts a shared hide task so that loading stays visible for at
 * least 500 ms. showError cancels that task and stops the animation. Taps on the error layout are
 * passed to the registered OnErrorClickListener.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

public class CommonLoadingView extends RelativeLayout implements View.OnClickListener {
    private ImageView loadingImage, moveBgImage;
    private OnErrorClickListener errorClickListener;
    private RelativeLayout errorLayout;
    private LinearLayout loadingLayout;
    private FrameLayout specialBgLayout;
    private long loadStartTime;
    private ValueAnimator bgAnimator;
    private boolean specialBgEnabled;
    /**
     * A single shared Runnable instance, so that removeCallbacks in showLoading and showError can
     * cancel a pending hide.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
            setVisibility(View.GONE);
        }
    };

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_common_loading, this);
        errorLayout = findViewById(R.id.rl_error);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingImage = findViewById(R.id.iv_loading);
        moveBgImage = findViewById(R.id.iv_move_bg);
        specialBgLayout = findViewById(R.id.fr_special_bg);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if (errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
    }

    /**
     * The animator is built lazily once and then reused. Decoding only the bounds gives the
     * drawable's width without loading the bitmap. The animator scrolls moveBgImage from 0 to half
     * that width over 10 s, linearly and repeating forever; for example, a 1200 px width scrolls
     * from 0 to 600 at 60 px per second.
     */
    private void startAnimation() {
        if (bgAnimator == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_bg, options);
            bgAnimator = ValueAnimator.ofInt(0, options.outWidth / 2);
            bgAnimator.setDuration(10000);
            bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bgAnimator.setRepeatMode(ValueAnimator.RESTART);
            bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    moveBgImage.scrollTo(value, 0);
                }
            });
            bgAnimator.setInterpolator(new LinearInterpolator());
        }
        bgAnimator.start();
    }

    private void stopAnimation() {
        // Does nothing if the animator was never built or has already stopped.
        if (bgAnimator != null && bgAnimator.isRunning()) {
            bgAnimator.cancel();
        }
    }

    public void enableSpecialBg() {
        // The flag takes effect on the next showLoading, which sets the special background.
        specialBgEnabled = true;
    }

    public void showLoading() {
        if (specialBgEnabled) {
            specialBgLayout.setBackgroundResource(R.drawable.task_center_dog_h5_load_bg);
        }
        // A hide still pending from the previous load would hide this one.
        removeCallbacks(hideTask);
        loadStartTime = System.currentTimeMillis();
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        startAnimation();
        ImageLoader2.loadImage(getContext(), loadingImage, R.drawable.common_loading_iv);
        errorLayout.setVisibility(View.GONE);
    }

    // keeps the loading view visible for at least 500 ms after showLoading()
    public void hideWithDelay() {
        // The error view and its retry stay until the next showLoading.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        long delta = System.currentTimeMillis() - loadStartTime;
        // For example, a hide requested 200 ms after showLoading waits 300 ms, while one requested
        // after 700 ms runs with no delay.
        long delay = delta >= 500 ? 0 : 500 - delta;
        postDelayed(hideTask, delay);
    }

    public void showError() {
        // Cancels a pending hide so the error view is not hidden moments after it appears.
        removeCallbacks(hideTask);
        setVisibility(View.VISIBLE);
        stopAnimation();
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void release() {
        stopAnimation();
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }
}

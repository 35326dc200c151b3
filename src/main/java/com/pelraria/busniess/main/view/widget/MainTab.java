/*
 * Image tab icon that shows one of two drawable resources according to its checked state and can
 * play a short scale-up bounce. Icon ids come either from the checked_icon and normal_icon XML
 * attributes or from setIconResources, and every change of icon or state goes through updateIcon.
 * Under the new-year theme no animator is built, so playAnimation then does nothing.
 */
package com.pelraria.busniess.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelraria.common.notify.ThemeManager;
import com.pelraria.walkmonkey.R;

/**
 * Description:首页底部Tab图标
 */

public class MainTab extends ImageView {

    /**
     * Resource ids of the two icons; 0 means none is set, and updateIcon then leaves the current
     * image in place.
     */
    private int checkedIconRes;
    private int normalIconRes;
    private boolean checked;
    private Animator scaleAnimator;

    public MainTab(Context context) {
        super(context);
        init(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (ThemeManager.getInstance().isNewYearTheme()) {
            scaleAnimator = null;
        } else {
            scaleAnimator = getDefaultScaleAnimator();
        }

        if (attrs != null) {
            // Indices 0 and 1 follow the order of this attribute array, and getResourceId returns
            // the default 0 when an attribute is absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.checked_icon, R.attr.normal_icon});
            checkedIconRes = typedArray.getResourceId(0, 0);
            normalIconRes = typedArray.getResourceId(1, 0);
            // checked is still false at this point, so the normal icon is the one shown.
            updateIcon();
            typedArray.recycle();
        }
    }

    private Animator getDefaultScaleAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes grow from 80% to full size together over 150 ms; the property names resolve to
        // setScaleX and setScaleY on this view.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "ScaleX", 0.8f, 1.0f);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "ScaleY", 0.8f, 1.0f);
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.setDuration(150);
        animatorSet.setTarget(this);
        return animatorSet;
    }

    public void playAnimation() {
        // A bounce that is still running is left to finish rather than restarted.
        if (scaleAnimator != null && !scaleAnimator.isRunning()) {
            scaleAnimator.start();
        }
    }

    public void setIconResources(int checked, int normal) {
        checkedIconRes = checked;
        normalIconRes = normal;
        updateIcon();
    }

    public void updateIcon() {
        if (checked) {
            if (checkedIconRes != 0) {
                setImageResource(checkedIconRes);
            }
        } else {
            if (normalIconRes != 0) {
                setImageResource(normalIconRes);
            }
        }
    }

    public void setChecked(boolean isChecked) {
        // Returning early skips reloading the same drawable when the state does not change.
        if (this.checked == isChecked) {
            return;
        }
        this.checked = isChecked;
        updateIcon();
    }

}

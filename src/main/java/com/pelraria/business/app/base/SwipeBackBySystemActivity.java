/*
 * Gives activities a swipe-to-close gesture by placing the inflated layout inside a
 * CustomSlidingPaneLayout whose first child is an empty view. Dragging the content past one third
 * of its travel finishes the activity. Only setContentView(int) is wrapped, and only while
 * shouldWrapContent returns true. The activity also acts as the layout's touch-block listener and
 * never blocks.
 */
package com.pelraria.business.app.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.business.R;

import java.lang.reflect.Field;

public class SwipeBackBySystemActivity extends FragmentActivity implements
        SlidingPaneLayout.PanelSlideListener,
        CustomSlidingPaneLayout.TouchBlockListener {

    /**
     * Subclasses override this to return false and keep their layout unwrapped.
     */
    protected boolean shouldWrapContent() {
        boolean enabled = true;
        return enabled;
    }

    private View wrapWithSwipeLayout(View target) {

        final CustomSlidingPaneLayout swipeContainer = new CustomSlidingPaneLayout(this);
        swipeContainer.setListener(this);
        try {
            // Sets SlidingPaneLayout's private mOverhangSize to zero by reflection, so the closed
            // content pane covers the full width. If the field cannot be found, the exception is
            // printed and the default overhang stays.
            Field f = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f.setAccessible(true);
            f.set(swipeContainer, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeContainer.setPanelSlideListener(this);
        // A transparent fade colour means the back pane is not dimmed while the content slides.
        swipeContainer.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        // Make an empty view for the back view
        View backView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backView.setLayoutParams(lp);
        // The second child is the one that slides, so the empty back view must be added first, at
        // index 0.
        swipeContainer.addView(backView, 0);

        // Hook the main xml view
        target.setBackgroundColor(getResources().getColor(R.color.main_background));
        swipeContainer.addView(target, 1);

        return swipeContainer;
    }

    @Override
    public boolean isTouchBlocked() {
        return false;
    }

    protected boolean shouldSetStatusBar() {
        return true;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // slideOffset runs from 0 (closed) to 1 (open). For example, 0.4 is above 1/3, so the
        // activity closes without waiting for the pane to open fully.
        if (slideOffset > (1 / 3f)) {
            onPanelOpened(panel);
        }
    }

    @Override
    public void onPanelOpened(View panel) {
        finish();
        // This later override replaces any transition set inside finish, so no enter animation
        // plays and the content slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    @Override
    public void setContentView(int layoutResID) {
        if (shouldWrapContent()) {
            // Inflating with a null parent means the root element's layout params are not applied.
            super.setContentView(wrapWithSwipeLayout(LayoutInflater
                    .from(this).inflate(layoutResID, null)));
        } else {
            super.setContentView(layoutResID);
        }
    }

}

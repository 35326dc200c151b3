/*
 * SlidingPaneLayout that limits when a drag may turn into the swipe-back gesture. Interception is
 * refused entirely while the listener reports a block, and during moves while the device is in
 * landscape. When a move begins away from the left edge on a closed pane and a child under the
 * touch can scroll by that horizontal delta, a cancel event is passed to the superclass instead,
 * so the child keeps the gesture and the pane does not open.
 */
package com.pelraria.business.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * Platform edge slop in pixels, read once from ViewConfiguration. A down touch at or left of
     * this x counts as an edge touch.
     */
    private float edgeSlop = 0;
    /**
     * x of the last ACTION_DOWN, compared against each later move.
     */
    private float downX;
    private Context context;

    public interface TouchBlockListener {
        boolean isTouchBlocked();
    }

    private TouchBlockListener listener;

    public CustomSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The listener can veto interception, leaving every touch to the children.
        if (listener != null && listener.isTouchBlocked()) {
            return false;
        }

        try {
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return false;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    // Only touches that began past the edge slop are tested. Edge drags go
                    // straight to the normal interception below.
                    if (downX > edgeSlop) {
                        if (!isOpen()) {
                            int deltaX = Math.round(x - downX);
                            // checkV is false, so only descendants are tested. Example: a down at
                            // x=200 and a move to x=150 give deltaX=-50. If a child can scroll by
                            // that delta, the pane must not grab the drag.
                            if (canScroll(this, false, deltaX, Math.round(x), Math.round(y))) {
                                // The superclass is fed a cancel copy of the event, so its drag
                                // tracking resets rather than starting a slide.
                                MotionEvent cancelEV = MotionEvent.obtain(event);
                                cancelEV.setAction(MotionEvent.ACTION_CANCEL);
                                return super.onInterceptTouchEvent(cancelEV);
                            }
                        }
                    }
                    break;
            }

            boolean result = super.onInterceptTouchEvent(event);
            return result;
        } catch (Exception ex) {
            // Any exception from the superclass is printed, and interception is then declined by
            // the return false below.
            ex.printStackTrace();
        }
        return false;
    }

    public void setListener(TouchBlockListener listener) {
        this.listener = listener;
    }
}

/*
 * Lets a vertical RecyclerView share gestures with a parent that scrolls the other way: on
 * touch-down it claims the gesture, and on each move it compares the offset from the down point to
 * decide whether the parent may intercept. Horizontal drags go to the parent; upward drags stay
 * with the list while its top on screen is at or above maxY; downward drags stay while the list
 * can still scroll toward its start.
 */
package com.pelraria.busniess.walk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RVVPRecyclerView extends RecyclerView {
    /**
     * Distinct direction codes returned by resolveDirection.
     */
    static final int LEFT = 108;
    static final int UP = 117;
    static final int RIGHT = 114;
    static final int DOWN = 100;
    private float downX;
    private float downY;
    /**
     * Screen y limit compared with this view's top in the upward-drag case; set by setMaxY and 0
     * until then.
     */
    private float maxY;

    /**
     * The larger axis wins and ties count as vertical; e.g. dx -30, dy 10 gives LEFT, and dx 5, dy
     * 5 gives DOWN.
     */
    private int resolveDirection(float downX, float downY) {
        if (Math.abs(downX) > Math.abs(downY)) {
            if (downX > 0) {
                return RIGHT;
            } else {
                return LEFT;
            }
        } else {
            if (downY > 0) {
                return DOWN;
            } else {
                return UP;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Claims the gesture up front so the parent cannot steal it before the first move
                // is classified.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int direction = resolveDirection(x - downX, y - downY);
                int[] location = new int[]{0, 0};
                // Top-left corner on screen; location[1] is the y used in the upward case.
                this.getLocationOnScreen(location);
                switch (direction) {
                    case LEFT:
                    case RIGHT:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case UP:
                        if (location[1] <= maxY) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case DOWN:
                        // -1 asks whether the list can still scroll toward its start; if not, the
                        // parent takes the drag.
                        if (canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    protected RVVPRecyclerView() {
        super(null);
    }

    public RVVPRecyclerView(Context context) {
        super(context);
    }

    public RVVPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * ViewPager that, while several fingers are down and a child has blocked interception, briefly
 * re-allows interception around each dispatched event so its own paging logic still sees that
 * event.
 */
package com.pelraria.busniess.main.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description:解决ViewPager嵌套问题，多点触控报错。
 */
public class FixBugViewPager extends ViewPager {

    public FixBugViewPager(Context context) {
        this(context, null);
    }

    public FixBugViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean disallowIntercept = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture starts with interception allowed, so a block left over from the previous
        // gesture is cleared here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }
        // Interception is re-allowed only for this one dispatch and restored afterwards, so the
        // child's block still holds for later events.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            //多点触碰
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}

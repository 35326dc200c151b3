/*
 * LinearLayout used as a MediaFrame that forces its own height to an exact value and passes the
 * width constraint through unchanged.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvenex.shadow.mediation.display.contract.MediaFrame;

public class MediaRatioLayout extends LinearLayout implements MediaFrame {

    public MediaRatioLayout(Context context) {
        super(context);
    }

    private boolean fixedRatio = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nextWidthMeasureSpec = widthMeasureSpec;
        int nextHeightMeasureSpec = heightMeasureSpec;
        // Without a fixed ratio, the height is 9/16 of the given width, truncated: a width of 1080
        // gives 607.5, which becomes 607. A width of 0 gives a height of 0.
        if (!fixedRatio) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int)(width / 16f * 9);
            nextHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            nextHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(nextWidthMeasureSpec, nextHeightMeasureSpec);
    }

    @Override
    public View getRoot() {
        return this;
    }
}

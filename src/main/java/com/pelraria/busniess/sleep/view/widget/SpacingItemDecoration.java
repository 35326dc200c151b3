/*
 * Adds horizontal insets to RecyclerView items. Only adapter position 0 gets the left inset, while
 * every item gets the right one, so the gap between neighbouring items equals rightSpacing.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;

    public SpacingItemDecoration(int leftSpacing, int rightSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = leftSpacing;
        }
        outRect.right = rightSpacing;
    }
}

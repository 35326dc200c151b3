/*
 * Ad display view that only supplies its own layout resource to the AbstractAdView base. The three
 * constructors forward to the matching base constructors, so the view can be built from code or
 * inflated from XML.
 */
package com.pelraria.busniess.walkmatch.view.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.AbstractAdView;

public class WalkMatchMaterialView extends AbstractAdView {
    public WalkMatchMaterialView(Context context) {
        super(context);
    }

    public WalkMatchMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkMatchMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.walk_match_material_view;
    }
}

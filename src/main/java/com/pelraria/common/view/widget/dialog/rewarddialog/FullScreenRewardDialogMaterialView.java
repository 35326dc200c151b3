/*
 * Supplies the full-screen reward material layout to AbstractAdView through getLayoutId and
 * returns null from getInfoBar. The three constructors pass through the standard View forms, so
 * the view can be created from code or from XML.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.AbstractAdView;
import com.fenvenex.shadow.mediation.display.infobar.InfoBar;

public class FullScreenRewardDialogMaterialView extends AbstractAdView {

    public FullScreenRewardDialogMaterialView(Context context) {
        super(context);
    }

    public FullScreenRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InfoBar getInfoBar() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_dialog_material;
    }
}

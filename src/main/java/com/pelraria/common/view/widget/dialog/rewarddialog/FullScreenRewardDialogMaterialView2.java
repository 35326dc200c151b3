/*
 * Supplies the second full-screen reward material layout to AbstractAdView through getLayoutId and
 * keeps the base class's getInfoBar. Its constructors follow the standard View forms for creation
 * from code or XML.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.AbstractAdView;

public class FullScreenRewardDialogMaterialView2 extends AbstractAdView {

    public FullScreenRewardDialogMaterialView2(Context context) {
        super(context);
    }

    public FullScreenRewardDialogMaterialView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRewardDialogMaterialView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_dialog_material2;
    }
}

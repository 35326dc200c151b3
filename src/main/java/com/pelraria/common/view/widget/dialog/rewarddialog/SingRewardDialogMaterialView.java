/*
 * Supplies the sign reward material layout to AbstractAdView through getLayoutId and leaves all
 * other behavior to the base class. Its constructors follow the standard View forms for creation
 * from code or XML.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.AbstractAdView;

public class SingRewardDialogMaterialView extends AbstractAdView {

    public SingRewardDialogMaterialView(Context context) {
        super(context);
    }

    public SingRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sign_reward_dialog_material_view;
    }
}

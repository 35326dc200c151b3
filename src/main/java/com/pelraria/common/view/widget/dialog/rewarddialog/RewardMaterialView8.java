/*
 * Supplies the reward_dialog_material_view8 layout to DialogMaterialView. RewardDialog2 uses it
 * for style 8, inside the spark animation layout and with narrower side padding. The shorter
 * constructors pass null attributes and style 0.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.widget.DialogMaterialView;

public class RewardMaterialView8 extends DialogMaterialView {

    public RewardMaterialView8(Context context) {
        this(context, null);
    }

    public RewardMaterialView8(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardMaterialView8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_dialog_material_view8;
    }
}

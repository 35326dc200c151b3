/*
 * Supplies the reward_dialog_material_view9 layout to DialogMaterialView; RewardDialog2 uses it
 * for style 9 inside the around animation layout.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.widget.DialogMaterialView;

public class RewardMaterialView9 extends DialogMaterialView {

    public RewardMaterialView9(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_dialog_material_view9;
    }
}

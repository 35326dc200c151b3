/*
 * Supplies the reward_dialog_material_view3 layout to DialogMaterialView; RewardDialog2 creates it
 * for ad style 3 inside a plain FrameLayout.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.widget.DialogMaterialView;

public class RewardMaterialView3 extends DialogMaterialView {

    public RewardMaterialView3(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_dialog_material_view3;
    }
}

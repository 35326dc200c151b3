/*
 * Supplies the reward_dialog_material_view layout to its DialogMaterialView base through
 * getLayoutId. RewardDialog2 uses it for styles 4 to 7 and for any unlisted style. The shorter
 * constructors pass null attributes and style 0.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.widget.DialogMaterialView;

public class RewardMaterialView extends DialogMaterialView {

    public RewardMaterialView(Context context) {
        this(context, null);
    }

    public RewardMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_dialog_material_view;
    }
}

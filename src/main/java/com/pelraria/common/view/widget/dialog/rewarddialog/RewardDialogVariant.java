/*
 * Reuses RewardDialog unchanged except for the layout, which is swapped in through getLayoutId
 * during the parent constructor's initViews.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;

import com.pelraria.walkmonkey.R;

/**
 * 与奖励弹窗的样式完全相同，只是换个布局文件
 */
public class RewardDialogVariant extends RewardDialog {

    public RewardDialogVariant(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_fullscreen2;
    }
}

/*
 * Gives onClose an empty default, so subclasses only implement onConfirm.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

public abstract class RewardListenerAdapter implements RewardListener{

    @Override
    public void onClose() {

    }
}

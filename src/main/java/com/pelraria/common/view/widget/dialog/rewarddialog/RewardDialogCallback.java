/*
 * Declares three callbacks: onShow, onClose, and onError, which carries a LoadMaterialError.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public interface RewardDialogCallback {
    void onShow();

    void onError(LoadMaterialError error);

    void onClose();
}

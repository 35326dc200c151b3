/*
 * Builds LoadingDialog instances with a style that has no background, either with only an icon or
 * with an icon and text, plus variants with stricter cancel rules. None of them are shown here.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

import com.pelraria.business.R;

public class ToastDialogFactory {

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.WeslyDialogNobg);
        dialog.setIcon(R.drawable.sharp_toast_day);
        return dialog;
    }

    public static LoadingDialog createDialogWithText(Context context, String t) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.WeslyDialogNobg);
        dialog.setText(t);
        dialog.setIcon(R.drawable.bg_oval_toast);
        dialog.updateView();
        return dialog;
    }
    
    /**
     * Neither back press nor outside taps close this one.
     */
    public static LoadingDialog createUncancelableDialog(Context context) {
        LoadingDialog dialog = createDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    
        return dialog;
    }
    
    /**
     * Back press still closes this one, but outside taps do not.
     */
    public static LoadingDialog createOutsideUncancelableDialogWithText(Context context, String text) {
        LoadingDialog dialog = createDialogWithText(context, text);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
    
}

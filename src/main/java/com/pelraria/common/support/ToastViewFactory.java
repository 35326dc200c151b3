/*
 * Inflates the custom toast layout using the application context from AppGlobals and puts msg into
 * its tv_content TextView; a null or empty msg leaves the layout's own text. The view is inflated
 * without a parent, so layout params on the XML root are not applied.
 */
package com.pelraria.common.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.AppGlobals;
import com.pelraria.walkmonkey.R;

public class ToastViewFactory {
    public static View createToastView(String msg) {
        LayoutInflater layoutInflater = (LayoutInflater) AppGlobals.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View toastView = layoutInflater.inflate(R.layout.layout_toast_run, null);
        TextView contentView = (TextView) toastView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(msg)) {
            contentView.setText(msg);
        }
        return toastView;
    }
}

package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelraria.business.utils.DensityUtils;

/**
 * A small waiting box: a spinner over an optional text, on the "icon" drawable as background.
 * Text and icon may be set before or after it is shown; updateView applies them at once.
 */
public class LoadingDialog extends Dialog {
    private int iconResId;
    private String text;
    private LinearLayout box;
    private TextView textView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = DensityUtils.dpToPx(16);
        box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.addView(new ProgressBar(getContext()));
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        box.addView(textView);
        setContentView(box);
        updateView();
    }

    public void setIcon(int resId) {
        iconResId = resId;
        updateView();
    }

    public void setText(String text) {
        this.text = text;
        updateView();
    }

    /** Shows the current icon and text (no text: the text line is hidden). */
    public void updateView() {
        if (box == null) {
            return;
        }
        if (iconResId != 0) {
            box.setBackgroundResource(iconResId);
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Frame layout with a styled button text and a label reading x<n>倍 for a multiplier. The
 * constructor reads text, color, background and size from attributes, inflates the layout, then
 * pushes those values through the public setters, which skip unset values so the layout's own
 * styling remains. A ButtonEffect is attached to the button text when the view enters the window
 * while visible, and released when it leaves.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.shadow.branch.effect.ButtonEffect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelraria.happymonkey.R;

public class DoubleButton extends FrameLayout {

    private TextView iconTextView;
    private TextView btnTextView;
    private Drawable btnBackground;
    private String btnText;
    private int btnTextColor;
    private float btnTextSize;
    private ButtonEffect shadowHelper;

    public DoubleButton(Context context) {
        this(context, null);
    }

    public DoubleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DoubleButton);
        // Attributes are read by index: 1 is the text, 2 the color, 0 the background and 3 the
        // size in pixels; 0 or null means unset.
        btnText = array.getString(1);
        btnTextColor = array.getColor(2, 0);
        btnBackground = array.getDrawable(0);
        btnTextSize = array.getDimension(3, 0f);
        array.recycle();
        // initView must run before applyDefaults because the setters write into the inflated text
        // views.
        initView(context);
        applyDefaults(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(com.pelraria.walkmonkey.R.layout.layout_double_button, this, true);
        btnTextView = (TextView) inflate.findViewById(com.pelraria.walkmonkey.R.id.doubleview_btn);
        iconTextView = (TextView) inflate.findViewById(com.pelraria.walkmonkey.R.id.doubleview_icon);
    }

    private void applyDefaults(Context context) {
        setBtnTextColor(btnTextColor);
        setBtnText(btnText);
        setBtnBackground(btnBackground);
        setBtnTextSize(btnTextSize);
        // The multiplier starts at 2 regardless of attributes.
        setMultiple(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The effect is created only when this view is VISIBLE at attach time, and a new
        // ButtonEffect is made on every such attach.
        if (getVisibility() == VISIBLE) {
            shadowHelper = new ButtonEffect();
            shadowHelper.attach(btnTextView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shadowHelper != null) {
            shadowHelper.release();
        }
    }

    public void setBtnBackground(Drawable btnBackground) {
        // Null keeps the background defined in the layout.
        if (btnBackground != null) {
            btnTextView.setBackgroundDrawable(btnBackground);
        }
    }

    public void setBtnText(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            btnTextView.setText(btnText);
        }
    }

    public void setBtnTextColor(int btnTextColor) {
        // A color of 0 counts as unset, so fully transparent cannot be applied through this
        // setter.
        if (btnTextColor != 0) {
            btnTextView.setTextColor(btnTextColor);
        }
    }

    public void setBtnTextSize(float btnTextSize) {
        if (btnTextSize != 0) {
            btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
    }

    public void setMultiple(int mul) {
        if(mul >= 1) {
            // For mul 3 the HTML renders as x3倍 with the digit enlarged by the big tag.
            Spanned spanned = Html.fromHtml("x<big>" + mul + "</big>倍");
            iconTextView.setText(spanned);
        }else {
            // INVISIBLE hides the label but keeps its space in the layout.
            iconTextView.setVisibility(INVISIBLE);
        }
    }
}

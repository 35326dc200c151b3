/*
 * Tab title that inflates a layout holding a title text, a count badge and a red-dot image, and
 * restyles the title as the pager moves. onSelected and onDeselected switch size, color and
 * typeface outright, while onEnter and onLeave only flip the color once the scroll fraction
 * crosses changePercent. The content getters measure the current text to report its extent
 * centered in this view. The badge setters control the count text, its colors and the dot's
 * visibility.
 */
package com.pelraria.common.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.common.view.magicindicator.buildins.IndicatorUtils;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.IMeasurablePagerTitleView;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.walkmonkey.R;

public class BadgePagerTitleView extends RelativeLayout implements IMeasurablePagerTitleView {
    private TextView textView, textPointView;
    private ImageView ivRedPoint;
    /**
     * Both colors default to 0, which is fully transparent, until their setters are called.
     */
    private int selectedColor;
    private int normalColor;
    //desc(绘制文字的时候，字体像素)
    protected int selectedSize = DensityUtils.spToPx(14f);
    //desc(绘制文字的时候，字体像素)
    protected int normalSize = DensityUtils.spToPx(14f);
    /**
     * Threshold used by onEnter and onLeave: at 0.5, an enterPercent of 0.6 shows selectedColor
     * and 0.4 keeps normalColor.
     */
    private float changePercent = 0.5f;


    public BadgePagerTitleView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        inflate(context, R.layout.messafe_tab_indicator, this);
        textView = (TextView) findViewById(R.id.tv_title);
        textPointView = (TextView) findViewById(R.id.tv_point);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        // Single-line text with an end ellipsis keeps long titles from wrapping inside the tab.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Adds 2 dp of horizontal padding on each side and none vertically, and centers the
        // children.
        int padding = IndicatorUtils.dip2px(context, 2.0);
        this.setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
    }


    @Override
    public void onSelected(int index, int totalCount) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        textView.setTextColor(selectedColor);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Only the color changes here; size and typeface change only in onSelected and
        // onDeselected.
        textView.setTextColor(enterPercent >= changePercent ? selectedColor : normalColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        textView.setTextColor(normalColor);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter: at the default 0.5, a leavePercent of exactly 0.5 already shows
        // normalColor because the test is >=.
        textView.setTextColor(leavePercent >= changePercent ? normalColor : selectedColor);
    }

    public float getChangePercent() {
        return changePercent;
    }

    @Override
    public int getContentBottom() {
        // Height is the font's full top-to-bottom extent rather than the actual glyphs, centered
        // on the view's vertical middle. The result is in this view's own coordinates, unlike left
        // and right, which add getLeft().
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        float height = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + height / 2f);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        // Measures the rendered text width with the current paint. For example, getLeft 100,
        // getWidth 80 and a 31 px text give 100 + 40 - 15 = 125, since integer division drops the
        // half pixel; the matching right edge is 155.
        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        float height = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - height / 2f);
    }

    public ImageView getIvRedPoint() {
        return ivRedPoint;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setPointNumber(int messageCount) {

        // Badge rule: zero or a negative count hides the badge, 1 to 99 shows the number, and
        // anything above 99 shows 99+.
        if (messageCount <= 0) {
            textPointView.setVisibility(GONE);
        } else if (messageCount > 0 && messageCount <= 99) {
            // desc 最多显示的消息条数
            textPointView.setVisibility(VISIBLE);
            textPointView.setText(messageCount + "");
        } else if (messageCount > 99) {
            textPointView.setVisibility(VISIBLE);
            textPointView.setText("99+");
        }

    }

    /**
     * GONE removes the dot from layout rather than only hiding it.
     */
    public void setRedPointShow(boolean redPointShow) {
        ivRedPoint.setVisibility(redPointShow ? View.VISIBLE : View.GONE);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setTextPointBg(int color) {
        // Builds a rounded drawable in the given color through DrawableUtil and sets it as the
        // count badge's background.
        GradientDrawable drawable = DrawableUtil.createRoundDrawable(color, 8);
        DrawableUtil.setBackground(textPointView, drawable);
    }

    public void setTextPointColor(int color) {
        textPointView.setTextColor(color);

    }
}

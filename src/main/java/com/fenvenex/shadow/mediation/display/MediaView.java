/*
 * FrameLayout that stacks three children in this order: a default media content view, a
 * MediaRatioLayout, and a label image pinned to the bottom-right corner. A FrameLayout draws later
 * children over earlier ones, so the label sits on top of the media.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.contract.AdMediaView;
import com.fenvenex.shadow.mediation.display.contract.MediaContent;
import com.fenvenex.shadow.mediation.display.contract.MediaFrame;

public class MediaView extends FrameLayout implements AdMediaView {

    public MediaView(Context context) {
        super(context);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private MediaContent mediaContent;
    private MediaFrame mediaLabelFrame;
    private ImageView labelView;

    /**
     * Every constructor calls this, so all three children exist before any caller asks for the
     * label view.
     */
    private void initViews(Context context) {
        mediaContent = new com.fenvenex.shadow.mediation.display.impl.DefaultMediaContent(context);
        mediaLabelFrame = new MediaRatioLayout(context);
        addView(mediaContent.getRoot());
        addView(mediaLabelFrame.getRoot());

        labelView = new ImageView(context);
        LayoutParams labelLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label wraps its content and is anchored to the bottom-right corner of the frame.
        labelLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(labelView, labelLP);
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public MediaView getRoot() {
        return this;
    }
}

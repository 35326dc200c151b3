/*
 * Base ad layout: a vertical LinearLayout that, during construction, inflates a layout chosen by
 * the subclass into an XMContainer, adds that container as its only child, and caches the standard
 * ad views by id in a ViewHolder. The getters then hand those cached views to callers that fill in
 * ad content. The label image comes from the media view when there is one. The object itself
 * serves as the info bar when the layout has none. Every constructor runs the same setup, so the
 * views exist as soon as the object is built.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.contract.AdLayout;
import com.fenvenex.shadow.mediation.display.contract.AdMediaView;
import com.fenvenex.shadow.mediation.display.contract.InfoBar;
import com.fenvenex.shadow.widget.XMContainer;

public abstract class AbstractAdView extends LinearLayout implements InfoBar, AdLayout {

    private LinearLayout advContent;
    private ViewGroup wrapper;
    private ViewHolder viewHolder;
    private com.fenvenex.shadow.mediation.api.MediaSize mediaSize = new com.fenvenex.shadow.mediation.api.MediaSize(1, 0);

    public AbstractAdView(Context context) {
        super(context);
        initViews(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Called from the constructors before any subclass field initializer has run, so an
     * implementation must return the id without reading its own instance fields.
     */
    public abstract int getLayoutId();

    private void initViews(Context context) {
        setOrientation(VERTICAL);

        advContent = new XMContainer(context);
        advContent.setOrientation(VERTICAL);
        // The inflated views become children of advContent rather than of this view, which is why
        // the ViewHolder searches advContent.
        inflate(context, getLayoutId(), advContent);

        viewHolder = new ViewHolder(advContent);

        addView(advContent);
    }

    public TextView getTitleView() {
        return viewHolder.titleView;
    }

    public View getTitleBar() {
        return viewHolder.titleBar;
    }

    /**
     * A media view supplies its own label image; adv_label_view from the layout is used only when
     * the layout has no media view.
     */
    public ImageView getLabelView() {
        AdMediaView mediaView = getMediaView();
        return mediaView != null ? mediaView.getLabelView() : viewHolder.labelView;
    }

    public void setSource(String source) {
        // do nothing
    }

    public TextView getActionButton() {
        return viewHolder.actionView;
    }

    public TextView getDescView() {
        return viewHolder.descView;
    }

    public ImageView getIconView() {
        return viewHolder.iconView;
    }

    public AdMediaView getMediaView() {
        return viewHolder.mediaView;
    }

    public ViewGroup getAdvContent() {
        return advContent;
    }

    public ViewGroup getWrapper() {
        return wrapper;
    }

    public ViewGroup getCustomRenderContainer() {
        return viewHolder.customRenderContainer;
    }

    public ViewGroup getTemplateRenderContainer() {
        return viewHolder.templateRenderContainer;
    }

    /**
     * Falls back to this object, which implements InfoBar itself, so callers get a non-null info
     * bar even when the layout has no adv_info_bar view.
     */
    public InfoBar getInfoBar() {
        return viewHolder.infoBar != null ? viewHolder.infoBar : this;
    }

    public View getRoot() {
        return this;
    }

    /**
     * Looks up each standard child once by id. An id absent from the layout leaves its field null,
     * and a view of another type under one of these ids throws ClassCastException during
     * construction.
     */
    private static class ViewHolder {

        private LinearLayout titleBar;
        private TextView titleView;
        private AdMediaView mediaView;
        private TextView actionView;
        private TextView descView;
        private ImageView iconView;
        private ImageView labelView;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private InfoBar infoBar;

        public ViewHolder(LinearLayout rootView) {

            titleBar = (LinearLayout)rootView.findViewById(R.id.adv_title_bar);

            titleView = (TextView)rootView.findViewById(R.id.adv_title_view);

            mediaView = (AdMediaView)rootView.findViewById(R.id.adv_media_view);

            actionView = (TextView)rootView.findViewById(R.id.adv_action_view);

            descView = (TextView)rootView.findViewById(R.id.adv_desc_view);

            iconView = (ImageView)rootView.findViewById(R.id.adv_icon_view);

            labelView = (ImageView)rootView.findViewById(R.id.adv_label_view);

            customRenderContainer = (ViewGroup)rootView.findViewById(R.id.adv_custom_render_container);

            templateRenderContainer = (ViewGroup)rootView.findViewById(R.id.adv_template_render_container);

            infoBar = (InfoBar)rootView.findViewById(R.id.adv_info_bar);
        }

    }
}

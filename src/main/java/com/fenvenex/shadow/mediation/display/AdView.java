/*
 * Ad layout built from a layout id passed in at construction: it inflates that layout into an
 * XMContainer child, caches the standard ad views by id, and exposes them through the AdLayout
 * getters. Unlike AbstractAdView it is not an InfoBar and has only a code constructor, so it
 * cannot be inflated from XML.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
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

public class AdView extends LinearLayout implements AdLayout {

    private LinearLayout advContent;
    private ViewGroup wrapper;
    private ViewHolder viewHolder;

    public AdView(Context context, int layoutId) {
        super(context);
        initViews(context, layoutId);
    }

    private void initViews(Context context, int layoutId) {
        setOrientation(VERTICAL);

        advContent = new XMContainer(context);
        advContent.setOrientation(VERTICAL);
        // Inflation must come before the ViewHolder is built so the id lookups find the inflated
        // children; an id absent from the layout makes its getter return null.
        inflate(context, layoutId, advContent);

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
     * Prefers the media view's own label image and uses adv_label_view only when the layout has no
     * media view.
     */
    public ImageView getLabelView() {
        AdMediaView mediaView = getMediaView();
        return mediaView != null ? mediaView.getLabelView() : viewHolder.labelView;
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

    /**
     * Returns null when the layout has no adv_info_bar view; unlike AbstractAdView there is no
     * fallback.
     */
    public InfoBar getInfoBar() {
        return viewHolder.infoBar;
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

    public View getRoot() {
        return this;
    }

    /**
     * Same id-to-field mapping as in AbstractAdView; a cast fails at construction if the layout
     * puts a different view type under one of these ids.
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

package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.AbstractAdView;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.display.contract.AdMediaView;

/**
 * Stand-in for the ad SDK's dialog material view: an AbstractAdView whose media slot
 * (adv_media_view) can be replaced by a given frame holding a MediaView.
 */
public abstract class DialogMaterialView extends AbstractAdView {

    private MediaView mediaView;

    public DialogMaterialView(Context context) {
        super(context);
    }

    public DialogMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the frame where the layout's adv_media_view placeholder is (or at the end when there is
     * none) and makes the media view the one getMediaView returns.
     */
    public void a(FrameLayout mediaContainer, MediaView mediaView) {
        this.mediaView = mediaView;
        View slot = getAdvContent().findViewById(R.id.adv_media_view);
        if (slot != null && slot.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) slot.getParent();
            int index = parent.indexOfChild(slot);
            ViewGroup.LayoutParams lp = slot.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(mediaContainer, index, lp);
        } else {
            getAdvContent().addView(mediaContainer);
        }
    }

    @Override
    public AdMediaView getMediaView() {
        return mediaView != null ? mediaView : super.getMediaView();
    }
}

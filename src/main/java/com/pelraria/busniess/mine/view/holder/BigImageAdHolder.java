/*
 * Hosts one ad material in an AdView built from the big-image layout and passes visibility and
 * focus changes on to it. A material is shown only when it differs from the one bound last.
 */
package com.pelraria.busniess.mine.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.AdView;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.widget.AdContainerView;
import com.fenvenex.shadow.mediation.source.AdMaterial;

public class BigImageAdHolder extends MineViewHolder {

    private AdMaterial adSource;
    private AdContainerView adContainer;

    protected BigImageAdHolder(View itemView) {
        super(itemView);
        // The cast relies on itemView being an AdContainerView, which is true for the AdView that
        // create passes in.
        adContainer = (AdContainerView) itemView;
    }

    public static BigImageAdHolder create(LayoutInflater inflate, ViewGroup parent){
        AdView adView = new AdView(parent.getContext(), R.layout.minepage_item_big_image_ad);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BigImageAdHolder(adView);
    }

    @Override
    public void setSection(MineSection mineSection) {
        super.setSection(mineSection);
        AdMaterial adSource =  (AdMaterial)mineSection.getExtra();
        // A rebind with the same material, including null twice in a row, returns early, so each
        // material is shown only once.
        if (adSource == this.adSource) {
            return;
        }
        this.adSource = adSource;
        // Null is recorded so that a later non-null material is shown, but nothing is hidden here.
        if (adSource == null) {
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        DisplayConfig config = new DisplayConfig();
        config.context = itemView.getContext();
        config.sizes = new int[]{1, 8};
        adSource.show(adContainer, config, null);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if(isVisibleToUser){
            if(adSource != null){
                adSource.resume();
            }
        }else{
            if(adSource != null){
                adSource.pause();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a loss of focus is passed on; regaining focus does nothing.
        if(!hasFocus){
            if(adSource != null){
                adSource.onFocusLost();
            }
        }
    }
}

/*
 * Base holder for mine-page sections. It caches the item view's Context and the bound section, and
 * supplies empty lifecycle hooks for subclasses to override.
 */
package com.pelraria.busniess.mine.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelraria.busniess.mine.bean.MineSection;

public class MineViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    protected MineSection section;

    public MineViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void refresh(){

    }

    public void setSection(MineSection section){
        this.section = section;
    }

    /**
     * Calls onVisible whatever the flag is, so subclasses that need the value must override this
     * method.
     */
    public void onVisibilityChanged(boolean isVisibleToUser){
        onVisible();
    }

    public void onVisible(){

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onAttach(){

    }

    public void onDetach(){

    }
}

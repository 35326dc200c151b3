/*
 * Subclasses that override onBindViewHolder must call super, or the bound item's position is not
 * recorded with TelleLix.
 */
package com.pelraria.business.tellelix;

import android.support.v7.widget.RecyclerView;

import com.tellelix.tracker.TelleLix;

/**
 * 该类用于替代 RecyclerView.Adapter，绑定时记录 item 的 position
 */
public abstract class TrackedViewHolderAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    @Override
    public void onBindViewHolder(T viewHolder, int i) {
        TelleLix.getInstance().setViewPosition(viewHolder.itemView, i);
    }
}

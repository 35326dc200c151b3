/*
 * Placeholder holder that inflates the default item layout and keeps only the base behaviour of
 * storing the section.
 */
package com.pelraria.busniess.mine.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.walkmonkey.R;

public class DefaultHolder extends MineViewHolder {

    private DefaultHolder(View itemView) {
        super(itemView);
    }

    public static DefaultHolder create(LayoutInflater inflate, ViewGroup parent){
        // No views are looked up, so there is nothing to bind beyond what the base class stores.
        View view = inflate.inflate(R.layout.item_default, parent, false);
        return new DefaultHolder(view);
    }

    @Override
    public void setSection(MineSection mineSection) {
        super.setSection(mineSection);
    }
}

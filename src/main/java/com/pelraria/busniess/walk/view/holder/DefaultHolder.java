/*
 * Placeholder card holder that inflates the item_default layout and only records the context and
 * item through the base bind; no view is filled from the data. Construction goes through create,
 * since the constructor is private.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.walkmonkey.R;

/**
 * 描述：默认空内容的ViewHolder
 *
 */

public class DefaultHolder extends BaseHolder {

    private DefaultHolder(View itemView) {
        super(itemView);
    }

    public static DefaultHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_default, viewGroup, false);
        DefaultHolder holder = new DefaultHolder(itemView);
        return holder;
    }
    @Override
    public void bind(Context context, HomeCardBean item) {
        super.bind(context, item);
    }

}

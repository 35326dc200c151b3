/*
 * Binds a list of sign-in beans to a single holder type, so viewType is ignored. RecyclerView's
 * callbacks pass to createHolder and bindHolder. bindHolder runs the base adapter's binding and
 * then gives the holder only the context and the bean, not the position. The list is kept by
 * reference, so the item count follows the caller's list.
 */
package com.pelraria.busniess.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.holder.TaskSignHolder;

import java.util.List;

public class TaskCenterSignAdapter extends TrackedViewHolderAdapter {

    private List<TaskCenterSignItemBean> items;

    private LayoutInflater inflater;
    private Context context;

    public TaskCenterSignAdapter(List<TaskCenterSignItemBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public TaskSignHolder createHolder(ViewGroup parent, int viewType) {
        return TaskSignHolder.create(inflater, parent);
    }

    public void bindHolder(TaskSignHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns TaskSignHolder instances.
        bindHolder((TaskSignHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

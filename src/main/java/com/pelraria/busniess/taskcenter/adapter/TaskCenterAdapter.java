/*
 * Binds a list of task beans to two kinds of holder, chosen by each bean's item type.
 * RecyclerView's create and bind callbacks pass straight to createHolder and bindHolder.
 * bindHolder runs the base adapter's binding first, then gives the holder the context, the bean
 * and its position. The list is kept by reference, so changes the caller makes show up once the
 * adapter is notified.
 */
package com.pelraria.busniess.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.holder.BaseTaskHolder;
import com.pelraria.busniess.taskcenter.holder.TaskDscHolder;
import com.pelraria.busniess.taskcenter.holder.TaskItemHolder;

import java.util.List;

public class TaskCenterAdapter extends TrackedViewHolderAdapter {

    private List<TaskCenterItemBean> items;
    private LayoutInflater inflater;
    private Context context;

    public TaskCenterAdapter(List<TaskCenterItemBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseTaskHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is the bean's item type from getItemViewType. Type 2 gets the description
        // holder, while type 1 and any unknown value get the task item holder.
        switch (viewType) {
            case 2://描述
                return TaskDscHolder.create(inflater, parent);
            case 1:
                return TaskItemHolder.create(inflater, parent);
            default:
                return TaskItemHolder.create(inflater, parent);
        }
    }


    public void bindHolder(BaseTaskHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // position indexes the same list that getItemCount and getItemViewType read, so the list
        // must not change between a notify and the bind.
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder that createHolder returns is a BaseTaskHolder.
        bindHolder((BaseTaskHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

/*
 * Common holder base for the task center list: bind stores the item and Context in protected
 * fields, so subclasses that call super.bind can read them later.
 */
package com.pelraria.busniess.taskcenter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;

public class BaseTaskHolder extends RecyclerView.ViewHolder {
    protected TaskCenterItemBean bean;
    protected Context context;

    public BaseTaskHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, TaskCenterItemBean item,int position) {
        this.bean = item;
        this.context = context;
    }

}

/*
 * Holder for a static description row: create inflates task_item_dsc without attaching it to the
 * parent, and the base bind only stores the item.
 */
package com.pelraria.busniess.taskcenter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.walkmonkey.R;

public class TaskDscHolder extends BaseTaskHolder {

    public TaskDscHolder(View itemView) {
        super(itemView);
    }

    public static TaskDscHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.task_item_dsc, parent, false);
        return new TaskDscHolder(itemView);
    }

}

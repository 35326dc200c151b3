/*
 * Base for the home card holders: bind stores the context and card item in protected fields for
 * subclasses, and the lifecycle hooks do nothing unless a subclass overrides them, as StepHolder
 * does for resume, pause and destroy.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelraria.busniess.walk.view.bean.HomeCardBean;

/**
 * 描述：首页Card的ViewHolder基类
 *
 */

public class BaseHolder extends RecyclerView.ViewHolder {

    protected Context context;
    protected HomeCardBean item;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, HomeCardBean item) {
        this.context = context;
        this.item = item;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

}

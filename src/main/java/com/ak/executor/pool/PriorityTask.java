package com.ak.executor.pool;

import android.text.TextUtils;

public class PriorityTask implements Comparable,Runnable {

    private int priority;
    private String name;

    public PriorityTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "cr_by_" + Thread.currentThread().getName();
        }
        return name;
    }

    @Override
    public int compareTo(Object another) {
        PriorityTask other = (PriorityTask) another;
        return comparePriority(other);
    }


    public int comparePriority(PriorityTask other) {
        return getPriority() - other.getPriority();
    }


    @Override
    public void run() {

    }
}

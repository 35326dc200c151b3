package com.ak.executor.pool;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public class PriorityCallable<T> implements Comparable, Callable<T> {

    private String name;
    private int priority;

    @Override
    public int compareTo(Object o) {
        PriorityCallable<?> other = (PriorityCallable<?>) o;
        return priority - other.priority;
    }

    public PriorityCallable(String name) {
        this.name = name;
        this.priority = 1;
    }

    public final String getName() {
        if (TextUtils.isEmpty(name)) {
            return "cr_by_" + Thread.currentThread().getName();
        }
        return name;
    }

    @Override
    public T call() throws Exception {
        return null;
    }
}

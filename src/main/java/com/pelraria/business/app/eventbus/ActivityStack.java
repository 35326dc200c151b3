/*
 * Keeps a static list of Activity instances in the order they were added, and treats the last one
 * added as the top; adding, removing, lookup by class name and top checks all read or change this
 * one shared list.
 */
package com.pelraria.business.app.eventbus;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 栈类
 */
public class ActivityStack {

    /**
     * The list holds no nulls and no duplicates, because addActivity and removeActivity both check
     * for them first; the element at index size - 1 is the top.
     */
    private static List<Activity> activities = new ArrayList<>();
    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public static Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 存入一个Activity
     */
    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 是否包含指定类名的Activity
     */
    public static boolean containsActivity(String className) {
        if (TextUtils.isEmpty(className) || activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            // Anonymous and local Activity classes have a null canonical name, so they never match
            // here.
            if (className.equals(activity.getClass().getCanonicalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除一个Activity
     */
    public static void removeActivity(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 判断Activity是否位于栈顶。
     */
    public static boolean isTopActivity(Activity activity) {
        Activity top = getTopActivity();
        // This compares by identity, while add and remove go through List.contains, which uses
        // equals.
        return top != null && activity == top;
    }

}

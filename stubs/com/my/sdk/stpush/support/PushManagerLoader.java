package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.stpush.support.control.IGTPushManager;

/**
 * Stand-in for the push SDK's loader of a push core by class name: an IGTPushManager made with
 * its no-argument constructor, or null when the class is absent or is not one.
 */
public class PushManagerLoader {

    public static IGTPushManager load(Context context, String className) {
        try {
            Object o = Class.forName(className).newInstance();
            return o instanceof IGTPushManager ? (IGTPushManager) o : null;
        } catch (Throwable t) {
            return null;
        }
    }
}

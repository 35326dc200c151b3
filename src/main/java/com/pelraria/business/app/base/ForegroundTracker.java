/*
 * Tracks whether any activity of the app is started, using a count kept by activity lifecycle
 * callbacks, and announces moves between foreground and background. register installs one shared
 * callback object on the Application. After that, every onActivityStarted or onActivityStopped
 * adjusts the count and compares the new state with the previous one. On a change, the weakly held
 * listeners are called first, and then an ActionParam of type 4 carrying true (foreground) or
 * false (background) is posted through EventDispatcher. All state is static, so every caller
 * shares it.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities that have started and not yet stopped. A value above zero means the app
     * is in the foreground.
     */
    private static int startedCount;

    /**
     * Previous states, kept so each change is reported once. Both start false, so the very first
     * start reports foreground and nothing else.
     */
    private static boolean wasInForeground;

    private static boolean wasInBackground;

    private static final List<ListenerHolder> listeners = new LinkedList<>();

    private static volatile ForegroundTracker instance;

    private static void dispatchForegroundState(Activity activity) {
        boolean isForeground = isForeground();

        boolean isBackground = !isForeground;

        // Example: when activity A opens B, B starts (count 1→2) before A stops (2→1). The count
        // never reaches zero, so moving between activities fires neither event.
        if (!wasInForeground && isForeground) {
            notifyForeground(activity);
        }

        // Fires when the count drops to zero, e.g. the last visible activity stops (1→0).
        if (!wasInBackground && isBackground) {
            notifyBackground(activity);
        }

        wasInForeground = isForeground;
        wasInBackground = isBackground;
    }

    /**
     * Double-checked locking on the volatile instance means only the first call registers
     * callbacks, with the Application it was given. Later calls do nothing.
     */
    public static void register(Application application) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }

        }
    }


    /**
     * Reuses the first holder whose listener has been garbage-collected before appending a new
     * one, so dead entries do not pile up. Adding the same live listener twice creates two
     * holders, and that listener is then notified twice.
     */
    public static synchronized void addListener(AppStateListener listener) {
        if (listener == null) {
            return;
        }

        boolean found = false;
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ListenerHolder holder = listeners.get(i);
            if (!holder.isListenerAlive()) {
                holder.setListener(listener);
                found = true;
                break;
            }
        }

        if (!found) {
            listeners.add(new ListenerHolder(listener));
        }
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    private static synchronized void notifyForeground(Activity activity) {

        for (ListenerHolder holder : listeners) {
            // A collected listener comes back as null and is skipped.
            AppStateListener listener = holder.getListener();
            if (listener != null) {
                listener.onForeground(activity);
            }
        }

        ActionParam param = new ActionParam();
        param.setType(4);
        param.setData(true);
        EventDispatcher.getInstance().postAction(param);

    }

    private static synchronized void notifyBackground(Activity activity) {

        for (ListenerHolder holder : listeners) {
            AppStateListener listener = holder.getListener();
            if (listener != null) {
                listener.onBackground(activity);
            }
        }
        ActionParam param = new ActionParam();
        param.setType(4);
        param.setData(false);
        EventDispatcher.getInstance().postAction(param);
    }

    @Override
    public void onActivityCreated(Activity activity, android.os.Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity act) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        dispatchForegroundState(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        startedCount--;
        dispatchForegroundState(activity);
    }

    public interface AppStateListener {

        void onForeground(Activity activity);

        void onBackground(Activity activity);

    }

    /**
     * Keeps the listener behind a WeakReference, so registering does not keep it alive.
     * addListener reuses a holder once its referent is gone.
     */
    static class ListenerHolder {

        WeakReference<AppStateListener> listenerRef;

        ListenerHolder(AppStateListener listener) {
            listenerRef = new WeakReference<AppStateListener>(listener);
        }

        void setListener(AppStateListener listener) {
            listenerRef = new WeakReference<AppStateListener>(listener);
        }

        boolean isListenerAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        AppStateListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }

    }

}

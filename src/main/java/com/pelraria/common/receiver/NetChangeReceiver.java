package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelraria.business.app.eventbus.EventDispatcher;

/**
 * Registered at start (AppBootstrap): each network change goes out as event 1, which H5 pages
 * hear as "networkChange".
 */
public class NetChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        context.getApplicationContext().registerReceiver(new NetChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast handed over at registration is the current state, not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        EventDispatcher.getInstance().postEvent(1);
    }
}

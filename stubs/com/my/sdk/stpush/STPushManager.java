package com.my.sdk.stpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.open.IPushManager;
import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.BaseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push SDK's manager (implements the SDK's IPushManager). There is no push
 * server: once init has run and an intent service is registered, it hands that service a client
 * id (kept in preferences, made once) as the push core would; messages reach the service only as
 * intents sent to it (see dispatchToService). Tags are kept in memory, as a push core keeps the
 * tags it was given; aliases and the other switches are accepted with nothing to keep them for.
 */
public class STPushManager implements IPushManager {

    public static final String KEY_ACTION = "com_my_sdk_stpush_stppi_action";
    public static final String KEY_CLIENT_ID = "stpkpi_client_id";
    public static final int ACTION_CLIENT_ID = 10002;

    private static final STPushManager INSTANCE = new STPushManager();

    private Context appContext;
    private Class<? extends STIntentService> serviceClass;
    private boolean clientIdSent;
    private boolean pushOn = true;
    private final List<Tag> tags = new ArrayList<>();

    public static STPushManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sendClientIdIfReady();
    }

    @Override
    public String getVersion(Context context) {
        return "stand-in";
    }

    @Override
    public synchronized <T extends STIntentService> void registerPushIntentService(Context context, Class<T> service) {
        serviceClass = service;
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        sendClientIdIfReady();
    }

    private void sendClientIdIfReady() {
        if (clientIdSent || appContext == null || serviceClass == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt(KEY_ACTION, ACTION_CLIENT_ID);
        extras.putString(KEY_CLIENT_ID, getClientId(appContext));
        clientIdSent = dispatchToService(appContext, extras);
    }

    /** The client id the push core assigned to this install. */
    public String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("stpush_core", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** Starts the registered intent service with the given extras, as the push core does. */
    public synchronized boolean dispatchToService(Context context, Bundle extras) {
        if (serviceClass == null || context == null || !pushOn) {
            return false;
        }
        try {
            Intent intent = new Intent(context, serviceClass);
            intent.putExtras(extras);
            return context.startService(intent) != null;
        } catch (RuntimeException e) {
            LogUtils.e("STPushManager|" + e);
            return false;
        }
    }

    @Override
    public void isNeedWakeUpApp(Context context, boolean flag) {
    }

    @Override
    public void enableGetMac(boolean enable) {
    }

    @Override
    public int bindAlias(Context context, String alias) {
        return 0;
    }

    @Override
    public int bindAlias(Context context, String appId, String alias) {
        return bindAlias(context, alias);
    }

    @Override
    public int unBindAlias(Context context) {
        return 0;
    }

    @Override
    public int unBindAlias(Context context, String aliasFrom) {
        return unBindAlias(context);
    }

    @Override
    public synchronized int setTag(Context context, Tag... newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(Arrays.asList(newTags));
        }
        return 0;
    }

    @Override
    public int setTag(Context context, String appId, Tag... newTags) {
        return setTag(context, newTags);
    }

    @Override
    public synchronized int deleteTag(Context context, Tag... oldTags) {
        if (oldTags != null) {
            tags.removeAll(Arrays.asList(oldTags));
        }
        return 0;
    }

    @Override
    public int deleteTag(Context context, String appId, Tag... oldTags) {
        return deleteTag(context, oldTags);
    }

    @Override
    public int queryTag(Context context) {
        return 0;
    }

    @Override
    public int queryTag(Context context, String appId) {
        return 0;
    }

    @Override
    public int queryAlias(Context context) {
        return 0;
    }

    @Override
    public int queryAlias(Context context, String appId) {
        return 0;
    }

    @Override
    public void reportPenetrateMsg(Context context, int msgSource, String str) {
    }

    @Override
    public void reportPenetrateMsg(Context context, int msgSource, BaseMessage message) {
    }

    @Override
    public boolean isGtWakeUp() {
        return false;
    }

    @Override
    public void resetGtWakeState() {
    }

    @Override
    public void turnOffPush(Context context) {
        pushOn = false;
    }

    @Override
    public synchronized void turnOnPush(Context context) {
        pushOn = true;
        sendClientIdIfReady();
    }
}

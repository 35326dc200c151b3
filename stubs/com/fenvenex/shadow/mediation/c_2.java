package com.fenvenex.shadow.mediation;

import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.mediation.a.p;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.b;
import com.fenvenex.shadow.mediation.source.j;

/**
 * Stand-in for the ad SDK's material loader (obfuscated name). There is no ad server, so every
 * request answers "no fill" through the listener's error callback, on the main thread.
 */
public class c_2 {

    private static final c_2 INSTANCE = new c_2();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(final String scene, boolean cache, j request, final p<b> listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new LoadMaterialError("no fill: " + scene));
            }
        });
    }
}

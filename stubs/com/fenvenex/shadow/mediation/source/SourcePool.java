package com.fenvenex.shadow.mediation.source;

import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.mediation.api.LoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's pool of material sources of one ad type, one per placement. Without
 * an ad platform every load answers "no fill" on the main thread.
 */
public class SourcePool<T> {

    private final int adType;
    private final Map<String, Source<T>> sources = new HashMap<>();

    public SourcePool(int adType) {
        this.adType = adType;
    }

    public synchronized Source<T> get(String placementId) {
        Source<T> source = sources.get(placementId);
        if (source == null) {
            source = new Source<>(placementId);
            sources.put(placementId, source);
        }
        return source;
    }

    public static class Source<T> {
        private final String placementId;

        Source(String placementId) {
            this.placementId = placementId;
        }

        public void load(boolean isBidding, boolean shouldCache, SlotParams params, final LoadListener<T> listener) {
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new LoadMaterialError("no fill: " + placementId));
                }
            });
        }
    }
}

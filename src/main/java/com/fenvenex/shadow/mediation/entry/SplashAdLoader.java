/*
 * Shows one splash ad by racing up to three configured platforms from a dedicated handler thread.
 * show checks the placement config, adds a full-size SplashView to the container and starts the
 * thread. The first message schedules a timeout of 1.5 s per platform, then launches the platform
 * loads one after another, each posted to the main thread. A one-permit semaphore paces the
 * launches, and the lock guards the flags shared by the launching code and the timeout. On
 * timeout, unless the run already finished or was cancelled, the listener gets onTimeout and the
 * thread's looper quits.
 */
package com.fenvenex.shadow.mediation.entry;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.CallbackHandler;
import com.fenvenex.shadow.base.DebugLog;
import com.fenvenex.shadow.base.HostApiProxy;
import com.fenvenex.shadow.mediation.SplashAd;
import com.fenvenex.shadow.mediation.api.SplashListener;
import com.fenvenex.shadow.mediation.api.SplashLoadCallback;
import com.fenvenex.shadow.mediation.config.PlatformConfig;
import com.fenvenex.shadow.mediation.config.SourceConfigs;
import com.fenvenex.shadow.mediation.source.SlotParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashAdLoader implements CallbackHandler.Callback, SplashAd {

    private List<PlatformConfig> platformList;
    private com.fenvenex.shadow.mediation.config.SourceConfig sourceInfo;
    private String sourceId;
    private CallbackHandler handler;
    private SlotParams slotParams;
    private SplashListener listener;
    private com.fenvenex.shadow.mediation.view.SplashView splashView;
    private Activity activity;

    private Object lock = new Object();
    private LoadState loadState;
    private boolean finished = false;
    private boolean timedOut = false;
    private boolean cancelled = false;

    public SplashAdLoader(String placementId) {
        this.sourceId = placementId;
        this.sourceInfo = SourceConfigs.get(this.sourceId, 3, null);
    }

    @Override
    public void show(Activity activity, final ViewGroup container, SlotParams params, SplashListener listener) {
        // An invalid config ends the call early: onFailed is posted to the main thread, and no
        // view or thread is created.
        if (!sourceInfo.isValid()) {
            notifyFailed(listener);
            return;
        }
        // These fields are set before startLoad because the handler thread reads them while it
        // launches loads.
        this.activity = activity;
        this.slotParams = params;
        this.listener = listener;
        splashView = new com.fenvenex.shadow.mediation.view.SplashView(activity);
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startLoad();
    }

    private void notifyFailed(final SplashListener listener) {
        if (listener != null) {
            HostApiProxy.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
        }
    }

    private void startLoad() {
        List<PlatformConfig> list = sourceInfo.getPlatforms();
        // Only the first three platforms are used: with five configured, the first three are
        // copied into a new list, and a list of three or fewer is used as it is.
        if (list.size() > 3) {
            platformList = new ArrayList<>(list.subList(0, 3));
        } else {
            platformList = list;
        }
        // Each show starts a new thread; quitLooper ends it from the timeout branch.
        final HandlerThread handlerThread = new HandlerThread("splash-load-ad", -20);
        handlerThread.start();
        handler = new CallbackHandler(handlerThread.getLooper(), this);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The timeout is 1500 ms per platform, so three platforms give 4500 ms. loadPlatforms
            // runs on this same thread and can block, so message 9 is handled only after it
            // returns, even if the delay has already passed.
            handler.sendEmptyMessageDelayed(9, platformList.size() * 1500L);
            loadPlatforms(slotParams, platformList);
        } else if (msg.what == 9) {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                if (cancelled) {
                    return;
                }

                timedOut = true;
                // onTimeout is called on this handler thread, not posted to the main thread the
                // way onFailed is.
                listener.onTimeout();

                quitLooper();
            }
        }
    }

    /**
     * Resets the shared state for this run, then walks the list in order. A platform with no
     * registered loader is skipped but still uses up its sequence number, so the third entry gets
     * sequence 3 even if the second was skipped.
     */
    private void loadPlatforms(SlotParams params, List<PlatformConfig> platformList) {
        loadState = new LoadState();
        for (int i=0;i<platformList.size();++i) {
            final PlatformConfig platform = platformList.get(i);
            final com.fenvenex.shadow.mediation.api.SplashLoader loader = MediationManager.getInstance().getPlatformAd(platform.platformId);

            if (loader != null) {
                try {
                    // The semaphore starts with one permit, so the first launch passes at once.
                    // Each later launch waits until a permit is released or 1500 ms pass, and goes
                    // ahead either way because the result is ignored.
                    loadState.permit.tryAcquire(1500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // ignore
                }
                loadState.pendingCount.incrementAndGet();

                synchronized (lock) {
                    // Checked under the lock so that no new platform is launched once the run is
                    // resolved; a loader is recorded only when it is about to be launched.
                    if (loadState.resolved) {
                        return;
                    }
                    loadState.loaders.add(loader);
                }

                final com.fenvenex.shadow.mediation.source.AdRequest sourceRequest = new com.fenvenex.shadow.mediation.source.AdRequest();
                long requestTime = System.currentTimeMillis();
                sourceRequest.batchId = HostApiProxy.getInstance().createRequestId();
                sourceRequest.platformName = platform.platformName;
                sourceRequest.priority = platform.priority;
                sourceRequest.weight = platform.weight;
                sourceRequest.renderType = platform.renderType;
                sourceRequest.adType = params.getAdType();
                sourceRequest.requestTime = requestTime;
                sourceRequest.sequence = i + 1;
                sourceRequest.placementId = sourceId;
                sourceRequest.platformId = platform.platformId;
                sourceRequest.appId = platform.appId;
                sourceRequest.positionId = platform.positionId;

                // Each request is reported before its load is launched.
                com.fenvenex.shadow.mediation.report.RequestReporter.reportRequest(sourceRequest);

                DebugLog.d("xm", "launch splash request platform="
                        + sourceRequest.platformName + "   batch=" + sourceRequest.batchId);

                final FrameLayout splashContainer = splashView.getAdContainer();
                final SplashLoadCallback callback = new LoadCallback(sourceRequest, loader);

                // Loads run on the main thread and are posted at the front of its queue, so they
                // start ahead of other pending main-thread work.
                HostApiProxy.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loader.load(activity, sourceRequest, splashContainer, callback);
                    }
                });
            }
        }
    }

    private void quitLooper() {
        try {
            handler.getLooper().quit();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Binds one launched load to its own request and loader for that platform's callbacks.
     */
    private class LoadCallback implements SplashLoadCallback {

        private com.fenvenex.shadow.mediation.source.AdRequest request;
        private com.fenvenex.shadow.mediation.api.SplashLoader loader;

        public LoadCallback(com.fenvenex.shadow.mediation.source.AdRequest request, com.fenvenex.shadow.mediation.api.SplashLoader loader) {
            this.request = request;
            this.loader = loader;
        }

    }

    /**
     * State for one run: resolved stops further launches, pendingCount counts launched platforms,
     * and loaders keeps them in launch order, sized for the three-platform maximum.
     */
    private class LoadState {

        public boolean resolved = false;
        public AtomicInteger pendingCount = new AtomicInteger(0);
        public Semaphore permit = new Semaphore(1);
        public List<com.fenvenex.shadow.mediation.api.SplashLoader> loaders = new ArrayList<>(3);;

    }

}

/*
 * Polls one HTTP endpoint on a java.util.Timer and passes each non-empty response body to the
 * subclass's onResult. Three things go through requestPolling, which subscribes on RxJava io
 * threads: timer ticks, foreground calls to refreshIfDue, and 30-second Handler retries. failCount
 * limits retries after errors, and lastRefreshTime lets refreshIfDue skip when the last attempt is
 * recent. The interval is persisted under getIntervalKey and restored at construction, and
 * setInterval replaces the timer task with the new period.
 */
package com.pelraria.busniess.polling;

import android.os.Handler;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.analytics.report.SocketReporter;
import retrofit2.Response;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 轮询
 */
public abstract class AbstractPoller {
    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * Seconds, starting at 300; setInterval accepts nothing below 300, and the value is multiplied
     * by 1000 wherever milliseconds are needed.
     */
    protected long interval = 5 * 60L;
    protected long initialDelay = 0L;
    protected boolean started = false;
    protected long lastRefreshTime;
    protected long lastRequestTime;
    protected int failCount;
    protected Handler handler;

    protected AbstractPoller() {
        lastRefreshTime = System.currentTimeMillis();
        // Handler() binds to the constructing thread's Looper, and that is the thread where
        // scheduleRetry later runs its retries.
        handler = new Handler();

        restoreInterval();
    }

    protected abstract String getLogTag();

    protected abstract String getIntervalKey();

    protected abstract Observable<Response<String>> createRequest();

    protected abstract void onResult(String s);

    protected void onResponse(String s) {
    }

    protected void onPollingStart() {
    }

    private void restoreInterval() {
        interval = SpUtils.getLong2(getIntervalKey(), interval);
        onPollingStart();
    }

    public synchronized void start() {
        if (started) return;

        started = true;
        startTimer();
    }

    /**
     * 如果距离上一次刷新间隔超过了轮询间隔，则马上开始刷新
     */
    public void refreshIfDue() {
        long now = System.currentTimeMillis();
        long duration = now - lastRefreshTime;
        // With a 300-second interval this fires only once 300000 ms have passed since
        // lastRefreshTime. Construction, this method and every response or error update that time,
        // but timer ticks do not.
        if (duration >= interval * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            failCount = 0;
            requestPolling();
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                failCount = 0;
                requestPolling();
            }
        };

        // Fixed-delay schedule in milliseconds on the Timer's own thread: with interval and
        // initialDelay both 600, the first run comes after 600000 ms and then every 600000 ms.
        timer.schedule(timerTask, initialDelay * 1000, interval * 1000);
    }

    private void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 当出现问题的时候，每隔30秒重新发轮询请求
     */
    private void scheduleRetry() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPolling();
            }
        }, 30 * 1000);
    }

    private void requestPolling() {
        lastRequestTime = System.currentTimeMillis();
        createRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<String>>() {
                    @Override
                    public void onNext(Response<String> stringResponse) {
                        String result = stringResponse.body();

                        // A null or empty body is reported as "00003" and neither resets failCount
                        // nor schedules a retry.
                        if (!TextUtils.isEmpty(result)) {
                            onResult(result);
                            failCount = 0;
                        } else {
                            SocketReporter.reportSocket(getLogTag(), "00003", "", "");
                        }

                        onResponse(result);

                        lastRefreshTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The check comes before the increment, so failures at counts 0, 1 and 2
                        // each schedule a retry and the fourth consecutive failure does not;
                        // within one cycle that makes at most four attempts.
                        if (failCount < 3) {
                            scheduleRetry();
                        }
                        failCount++;
                        lastRefreshTime = System.currentTimeMillis();
                        SocketReporter.reportSocket(getLogTag(), "00002", "", e.getMessage());
                    }
                });
    }

    public void setInterval(long interval) {
        if (interval < 5 * 60 || interval == this.interval) return;

        this.interval = interval;
        // Makes the restarted timer wait a full new interval instead of firing at once.
        initialDelay = interval;

        SpUtils.putLong2(getIntervalKey(), interval);

        restartTimer();
    }

    private synchronized void restartTimer() {
        cancelTimerTask();
        startTimer();
    }
}

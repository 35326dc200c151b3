/*
 * Keeps an ongoing step-count notification current by running it as a foreground service.
 * startLocalPush runs on one shared worker thread and reads a JSON push config from preferences.
 * It stops if the config is switched off or show_type is 0, reports at most once a day per type,
 * and can rotate through a "config" item array while scheduling a reset alarm. It then starts this
 * service with the show type, JSON and image URL as extras, and onStartCommand enters the
 * foreground and passes the intent to showPush, which builds a plain or an image-style
 * notification. schedulePoll and the screen receiver trigger the push again when the step count
 * changes or the screen comes back on.
 */
package com.pelraria.common.service;

import android.support.v4.app.NotificationCompat;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.analytics.report.PushReporter;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.common.notify.PushAlarmManager;
import com.pelraria.common.notify.StepNotificationHelper;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepcounterPushService extends Service {

    /**
     * Starts at -1 so the first poll compares unequal to any step count of 0 or more.
     */
    private static int lastStepCount = -1;
    /**
     * Created lazily on the main looper by the first schedulePoll call, and its handler keeps the
     * context from that first call for every later poll.
     */
    private static Handler mPollingHandler;

    public static void schedulePoll(final Context context) {
        if (mPollingHandler == null) {
            mPollingHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1102) {
                        // Non-VIP users always read 0, so once a push has stored 0, their polls
                        // never trigger another push.
                        int stepCount = CommonParams.isVip() ? StepManager.getInstance().getTodayStep() : 0;
                        if (lastStepCount != stepCount) {
                            startLocalPush(context, false);
                        }
                    }
                }
            };
        }
        if (StepNotificationHelper.getInstance().isPushEnabled()) {
            return;
        }
        // Removing any pending message first makes repeated calls within a second collapse into
        // one check, one second after the last call.
        mPollingHandler.removeMessages(1102);
        mPollingHandler.sendEmptyMessageDelayed(1102, 1000L);
    }

    public static void startLocalPush(final Context context, final boolean isUserPresent) {
        // All push work is serialized on the single worker thread, so overlapping calls run one
        // after another in call order.
        workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int stepCount = CommonParams.isVip() ? StepManager.getInstance().getTodayStep() : 0;
                // Recorded before the config checks, so polling compares against this value even
                // when the push turns out to be switched off.
                lastStepCount = stepCount;
                // The default "{}" has no onoff key, so with no stored config the method returns
                // without doing anything.
                String pushNewStr = SpUtils.getString3("polling_local_push_new_3", "{}");
                JSONObject pushNew;
                int showType;
                String text1;
                String img;
                String pushNewStr3;
                try {
                    pushNew = new JSONObject(pushNewStr);
                    boolean onOff = pushNew.optBoolean("onoff", false);
                    if (!onOff) {
                        return;
                    }
                    showType = pushNew.optInt("show_type", 0);
                    if (showType == 0) {
                        return;
                    }
                    if (NotificationUtils.isNotificationEnabled(context)) {
                        String url = pushNew.optString("url");
                        // Any non-zero show_type other than 1 reports as type "2"; for example, 3
                        // reports as "2".
                        String type = showType == 1 ? "1" : "2";
                        long lastTime = SpUtils.getLong2("key_notify_click" + type, 0L);
                        // report at most once a day per show type
                        if (!TimeUtils.isToday(lastTime)) {
                            SpUtils.putLong2("key_notify_click" + type, System.currentTimeMillis());
                            new PushReporter()
                                    .setIsPush("000")
                                    .setPushUrlType("activity")
                                    .setPushId(type)
                                    .setPushType("1")
                                    .setPushUrl(url)
                                    .setPushTime("" + System.currentTimeMillis())
                                    .send();
                        }
                    }
                    text1 = pushNew.optString("text");
                    img = pushNew.optString("img1");
                    // The same preference key is read again, so pushNew3 parses the same config
                    // into a separate object.
                    pushNewStr3 = SpUtils.getString3("polling_local_push_new_3", "{}");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    final JSONObject pushNew3 = new JSONObject(pushNewStr3);
                    boolean onOff3 = pushNew3.optBoolean("onoff", false);
                    if (onOff3) {
                        int notifyPositionDefault = 0;
                        int notifyPosition = SpUtils.getInt2("notify_item_show_position", notifyPositionDefault);
                        long time = pushNew3.optLong("time");
                        // The interval is in seconds with a floor of 3600; for example, 600
                        // becomes 3600 and the alarm is set 3,600,000 ms ahead.
                        if (time <= 3600L) {
                            time = 3600L;
                        }
                        JSONArray config = pushNew3.optJSONArray("config");
                        if (config != null && config.length() > 0) {
                            // rotate to the next configured item, wrapping back to the first
                            if (isUserPresent) {
                                notifyPosition++;
                            }
                            // With 3 items, a stored position of 2 and the user present, the
                            // position becomes 3, which is above 2, so it wraps to 0. This check
                            // also resets a stored position left past the end of a shorter list.
                            if (notifyPosition > config.length() - 1) {
                                notifyPosition = 0;
                            }
                            JSONObject item = config.getJSONObject(notifyPosition);
                            img = item.optString("img");
                            // The chosen item's fields are written into pushNew, so the extras
                            // sent to the service describe the rotated item, and img replaces the
                            // top-level image URL.
                            pushNew.put("img1", img);
                            pushNew.put("go_where1", item.optString("go_where", ""));
                            pushNew.put("url1", item.optString("url", ""));
                            SpUtils.putInt2("notify_item_show_position", notifyPosition);
                            // The reset alarm is scheduled only when the config array is present
                            // and non-empty.
                            PushAlarmManager.getInstance().scheduleReset(context, 1000L * time);
                        }
                    }
                } catch (Exception e) {
                    // A failure while rotating is logged and the method carries on with the
                    // unrotated values from the first block.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }

                try {
                    if (!TextUtils.isEmpty(text1)) {
                        StepNotificationHelper.getInstance().setTitle(text1);
                    }
                    StepNotificationHelper.getInstance().setStepCount(stepCount);
                    Intent intent = new Intent(context, StepcounterPushService.class);
                    intent.putExtra("show_type", showType);
                    intent.putExtra("local_push_new", pushNew.toString());
                    intent.putExtra("img1", img);
                    // From Android O, a background start must use startForegroundService, and the
                    // service must then call startForeground promptly, which onStartCommand does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While true, any new intents are dropped. It is cleared on the main thread for show type 1,
     * or on the worker thread after the image-style notification is built.
     */
    private boolean pushInProgress = false;

    public void showPush(final Intent intent) {
        if (pushInProgress) {
            return;
        }
        pushInProgress = true;
        // An intent without a show_type extra is treated as the plain style 1.
        final int showType = intent.getIntExtra("show_type", 1);
        final String jsonStr = intent.getStringExtra("local_push_new");
        final String imgUrl = intent.getStringExtra("img1");
        if (showType == 1) {
            StepNotificationHelper.getInstance().setNotifyStyle(1);
            StepNotificationHelper.getInstance().startForegroundNotification(AppGlobals.getContext(), StepcounterPushService.this, null, jsonStr);
            pushInProgress = false;
        } else {
            // The image style loads its bitmap on the worker thread rather than the main thread,
            // so it queues behind any pending startLocalPush work.
            workExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap imgBitmap = ImageLoader2.getBitmap(AppGlobals.getContext(), imgUrl, DensityUtils.dpToPx(45));
                    // When the loader returns null, the bundled icon is used so the image style
                    // always has a bitmap.
                    if (imgBitmap == null) {
                        imgBitmap = BitmapFactory.decodeResource(AppGlobals.getContext().getResources(), R.drawable.notify_left_icon);
                    }
                    StepNotificationHelper.getInstance().setNotifyStyle(2);
                    StepNotificationHelper.getInstance().startForegroundNotification(AppGlobals.getContext(), StepcounterPushService.this, imgBitmap, jsonStr);
                    pushInProgress = false;
                }
            });
        }
    }

    /**
     * One non-daemon thread is shared by startLocalPush and showPush, so their tasks never run at
     * the same time.
     */
    private static ExecutorService workExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bzz_step_thread");
            thread.setDaemon(false);
            return thread;
        }
    });

    /**
     * Screen off sets the flag that pauses polling. Screen on or user present clears it and pushes
     * once, and only if it was set, so repeated wake events produce a single push.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                StepNotificationHelper.getInstance().setPushEnabled(true);
            } else {
                if (StepNotificationHelper.getInstance().isPushEnabled()) {
                    StepNotificationHelper.getInstance().setPushEnabled(false);
                    startLocalPush(context, false);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT); // 界面可见时发出的广播
            filter.addAction(Intent.ACTION_SCREEN_OFF); // 关闭屏幕时候的广播
            filter.addAction(Intent.ACTION_SCREEN_ON); // 打开屏幕时的广播
            // Screen on and off broadcasts are delivered only to receivers registered at runtime,
            // and onDestroy unregisters from the same application context.
            getApplication().registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getApplication().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helper creates the notification channel before the first foreground notification.
        StepNotificationHelper.getInstance().getNotificationManager(this);
        // A minimal notification with id 100 meets the foreground requirement at once, before
        // showPush builds the real notification. The helper call first makes sure the channel
        // exists.
        startForeground(100, new NotificationCompat.Builder(this, "channel_notify_id").setSmallIcon(R.drawable.push_small_icon).build());
        // The intent can be null when the system restarts the service, and in that case only the
        // placeholder notification is shown.
        if (intent != null) {
            showPush(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

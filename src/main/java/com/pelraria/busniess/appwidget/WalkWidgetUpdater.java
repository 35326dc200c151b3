/*
 * Builds and pushes the home-screen walk widget. updateWidget queues work on one background
 * thread, which fills a RemoteViews with today's step count, the next action's title and icon, and
 * two click broadcasts, then hands it to AppWidgetManager. The action data is JSON from
 * AppWidgetHelper. Its icon is downloaded once, kept as a file in a private directory and given to
 * the widget as a Uri, with a static map remembering the Uri per URL. Its refresh interval arms an
 * alarm that broadcasts UPDATE_ALL back to WalkAppWidgetProvider, and the static timing fields
 * carry the due time from one update to the next.
 */
package com.pelraria.busniess.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.file.FileUriProvider;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

public class WalkWidgetUpdater {

    /**
     * Icon URL to the Uri already given to the widget; an entry is used only while the file still
     * exists, and clearCache empties it along with the files.
     */
    private static HashMap<String, Uri> uriCache = new HashMap<>();
    /**
     * Wall-clock millis of the next refresh; 0 until first computed, which counts as overdue on
     * the first run.
     */
    private static long nextUpdateTime = 0;
    /**
     * The WalkAppWidgetProvider.lastRefreshTime seen when nextUpdateTime was last computed; -1
     * until then, and a later mismatch forces a new due time.
     */
    private static long scheduledUpdateTime = -1L;
    /**
     * One thread runs queued updates one at a time in submit order, so two widget rebuilds never
     * interleave.
     */
    private static ExecutorService widgetExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            Thread ret = new Thread(r, "widget_thread");
            ret.setDaemon(false);
            return ret;
        }
    });

    /**
     * Writes data to parentDir/fileName, replacing any old content, and returns the file; any
     * exception is logged and gives null, and the stream is closed either way.
     */
    private static File saveBytesToFile(byte[] data, File parentDir, String fileName) {
        FileOutputStream os = null;
        try {
            File f = new File(parentDir, fileName);
            os = new FileOutputStream(f);
            os.write(data);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the text after the last slash, e.g. "a/img/gold.png" gives "gold.png"; with no slash
     * the whole string comes back, and a query string stays in the name.
     */
    private static String getFileName(String url) {
        int index = url.lastIndexOf("/");
        if (index >= 0) {
            url = url.substring(index + 1, url.length());
        }
        return url;
    }

    public static void clearCache(Context context) {
        uriCache.clear();
        FileUtils.deleteFile(FileUtils.getDir(context, ".nomedia"));
    }

    /**
     * Matches the alarm by request code, target and action; extras are ignored when intents are
     * compared, so this also finds the one armed with key_next_data.
     */
    private static void cancelUpdateAlarm(Context context, int type) {
        Intent intent = new Intent(context, WalkAppWidgetProvider.class);
        intent.setAction("com.pelraria.widget.UPDATE_ALL");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 按下发的时间设置下次刷新的闹钟
     */
    private static void scheduleUpdateAlarm(Context context, long timeInMillis) {
        // Same request code as cancelUpdateAlarm, so the old alarm is dropped before the new one
        // is armed and at most one stays pending.
        int type = 60;
        cancelUpdateAlarm(context, type);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WalkAppWidgetProvider.class);
        intent.setAction("com.pelraria.widget.UPDATE_ALL");
        intent.putExtra("key_next_data", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Points iv_action_icon at a local copy of the image at url. If the file exists, its cached or
     * newly built Uri is used; otherwise any stale cache entry is dropped and the image is fetched
     * at 35 dp and saved under the URL's last path segment. For an empty url or when no Uri
     * results, views keep the default icon.
     */
    private static void loadActionIcon(Context context, RemoteViews views, String url) {
        Uri imageUri = null;
        if (!TextUtils.isEmpty(url)) {
            File parentDir = FileUtils.getDir(context, ".nomedia");
            String fileName = getFileName(url);

            boolean existLocal = false;
            if (parentDir != null && parentDir.exists()) {
                File file = new File(parentDir, fileName);
                if (file.exists()) {
                    existLocal = true;
                }
            }
            if (existLocal) {
                // 是否在缓存中
                if (uriCache.containsKey(url)) {
                    imageUri = uriCache.get(url);
                } else {
                    // 本地使用
                    File file = new File(parentDir, fileName);
                    imageUri = FileUriProvider.getUriForFile(context, file);
                }
            } else {
                if (uriCache.containsKey(url)) {
                    uriCache.remove(url);
                }
                int size = DensityUtils.dpToPx(35);
                Bitmap bitmap = ImageLoader2.getBitmap(context, url, size);

                byte[] data = bitmapToBytes(bitmap, fileName);

                if (data != null && data.length > 0) {
                    imageUri = FileUriProvider.getUriForFile(context, saveBytesToFile(data, parentDir, fileName));
                }
            }
            if (imageUri != null) {
                views.setImageViewUri(R.id.iv_action_icon, imageUri);
                if (!uriCache.containsKey(url)) {
                    uriCache.put(url, imageUri);
                }
            }
        }
    }

    /**
     * Encodes as PNG unless the name ends in lowercase .jpg or .jpeg, which gets JPEG at quality
     * 99; PNG ignores the quality value. A null or recycled bitmap gives null, so the caller saves
     * nothing.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap, String fileName) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                int quality = 100;
                if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg"))) {
                    format = Bitmap.CompressFormat.JPEG;
                    quality = 99;
                }

                bitmap.compress(format, quality, buffer);
                return buffer.toByteArray();
            }
        }
        return null;
    }

    /**
     * One-time removal of the old bdd_widget directory: the flag stores the delete result, so a
     * failed delete is tried again on the next call and a success ends further attempts.
     */
    public static void deleteOldWidgetFiles(Context context) {
        boolean isDelete = SpUtils.getBoolean2("key_delete_old_file", false);
        if (!isDelete) {
            File reStore = FileUtils.getDir(context, "bdd_widget");
            boolean result = FileUtils.deleteFile(reStore);
            SpUtils.putBoolean2("key_delete_old_file", result);
        }
    }

    /**
     * Queues a full rebuild and returns at once. Defaults go in first (step 0 unless VIP, gold
     * icon), so if the action data is missing or fails to parse the widget still shows them; every
     * instance of WalkAppWidgetProvider then receives the same views.
     */
    public static void updateWidget(final Context context) {
        widgetExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ComponentName widget = new ComponentName(context, WalkAppWidgetProvider.class);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.walk_widget_info);

                int step = 0;
                if (CommonParams.isVip()) {
                    step = StepManager.getInstance().getTodayStep();
                }
                views.setTextViewText(R.id.tv_step_count, "" + step);
                views.setImageViewResource(R.id.iv_action_icon, R.drawable.icon_gold);

                WalkWidgetUpdater.updateActionInfo(context, views);// 更新其他数据

                //点击区域
                WalkWidgetUpdater.bindClickIntents(context, views);
                AppWidgetManager.getInstance(AppGlobals.getContext()).updateAppWidget(widget, views);
            }
        });
    }

    /**
     * Both click intents use request code 0 but differ in action, so they remain separate
     * PendingIntents, and FLAG_UPDATE_CURRENT keeps one of each across rebuilds.
     */
    private static void bindClickIntents(Context context, RemoteViews views) {
        Intent intentStep = new Intent(context, WalkAppWidgetProvider.class);
        intentStep.setAction("com.pelraria.widget.step.click");
        intentStep.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntentStep = PendingIntent.getBroadcast(context, 0, intentStep, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.ll_step_bar, pendingIntentStep);

        Intent intentAction = new Intent(context, WalkAppWidgetProvider.class);
        intentAction.setAction("com.pelraria.widget.action.click");
        intentAction.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntentAction = PendingIntent.getBroadcast(context, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.ll_action_bar, pendingIntentAction);
    }

    /**
     * 更新桌面管理数据
     */
    private static void updateActionInfo(Context context, RemoteViews views) {
        // The JSON carries title, img_url and times, the seconds until the next refresh; any error
        // is logged and whatever was already set on views stays.
        String nextTool = AppWidgetHelper.getNextDesktopTool();
        try {
            if (!TextUtils.isEmpty(nextTool)) {
                JSONObject jsonObject = new JSONObject(nextTool);
                String imgUrl = jsonObject.optString("img_url");
                String title = jsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    views.setTextViewText(R.id.tv_action_name, title);
                }
                loadActionIcon(context, views, imgUrl);

                String times = jsonObject.optString("times");
                long time = NumberUtils.parseLong(times);
                if (time > 0) {
                    // 刷新标记变化或已过期时重新计算下次刷新时间
                    if (scheduledUpdateTime >= 0 && scheduledUpdateTime != WalkAppWidgetProvider.lastRefreshTime || nextUpdateTime < System.currentTimeMillis()) {
                        nextUpdateTime = System.currentTimeMillis() + time * 1000;
                        scheduleUpdateAlarm(context, nextUpdateTime);
                        scheduledUpdateTime = WalkAppWidgetProvider.lastRefreshTime;
                    } else {
                        scheduleUpdateAlarm(context, nextUpdateTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

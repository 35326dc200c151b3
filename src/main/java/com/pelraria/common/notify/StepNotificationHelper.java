/*
 * Builds and posts the app's notifications: an ongoing foreground notification showing the step
 * count with derived distance and calories, and push messages parsed from JSON and shown as plain
 * text or, when an image loads, with custom picture layouts. One lazily created instance holds the
 * state these paths share, which callers set through the setters before showing: step count,
 * title, layout style, unread count and whether taps open an activity directly. Every posting path
 * first calls getNotificationManager so the channel exists on Android O and later. Taps go through
 * buildPendingIntent to EmptyLaunchActivity or CustomPushReceiver, carrying the push data and a
 * send timestamp.
 */
package com.pelraria.common.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.common.receiver.CustomPushReceiver;
import com.pelraria.common.view.activity.EmptyLaunchActivity;
import com.pelraria.lib.common.utils.ImageUtils;
import com.pelraria.lib.common.utils.SystemUtils;
import com.pelraria.lib.common.image.ImageLoadCallback;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.math.BigDecimal;

import org.json.JSONObject;

public class StepNotificationHelper {
    private boolean started = false;
    /**
     * A value of 1 selects the step-counter layouts; any other value selects the compact style
     * with a coin count and two clickable icons.
     */
    private int notifyStyle = 1;
    private int unreadCount;
    /**
     * Matched exactly against the device model, and only when the OS version is 5.1.1, to turn off
     * custom layouts.
     */
    private final String[] vivoModels = {"vivo Y31A", "vivo Y51", "vivo Y31", "vivo Y51e", "vivo Y51A", "vivo Y51t L", "vivo Y51n"};
    private final String locationChannelName = "BackgroundLocation";
    private final String locatingText = "\u6b63\u5728\u5b9a\u4f4d\u4e2d";
    private final String deviceModel = "NX549J";
    private final String channelName = "消息推送";
    private final String channelDescription = "通知栏";
    private final String channelId = "channel_notify_id";
    private static StepNotificationHelper instance;
    private NotificationManager notificationManager;
    /**
     * Starts at 200 and grows after each push, so pushes stack as separate notifications instead
     * of replacing one another; the foreground notification uses the fixed id 100.
     */
    private int notifyId = 200;
    private int stepCount;
    private String title;
    private boolean miuiSystem;
    private boolean pushEnabled;

    private StepNotificationHelper() {
        miuiSystem = isMiuiSystem();
        title = AppGlobals.getContext().getString(R.string.go_make_money);
        // -1 marks a count not yet supplied; fillCustomViews then shows -1 steps with zero
        // distance and calories.
        stepCount = -1;
    }

    private double roundTo(double totalDistance, int distance) {
        try {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 0.617 at scale 1 becomes 0.6 and
            // 37.02 becomes 37.0. NaN or infinity makes the BigDecimal constructor throw, which is
            // caught and yields 0.0.
            return new BigDecimal(totalDistance).setScale(distance, 4).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    public NotificationManager getNotificationManager(Context context) {
        // Created once and cached; the channel below is registered only on this first call, and
        // showNotification relies on this field being set.
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance with lights, vibration and sound turned off keeps the frequently
                // updated step notification silent; the id matches channelId, which every builder
                // in this class uses.
                NotificationChannel notificationChannel = new NotificationChannel("channel_notify_id", "消息推送", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("通知栏");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                this.notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return this.notificationManager;
    }

    private PendingIntent buildPendingIntent(Context context, String key_st_push, int i, String pushData) {
        PendingIntent pendingIntent;
        // On Android P and later with push enabled, the tap opens EmptyLaunchActivity directly;
        // otherwise it becomes a broadcast to CustomPushReceiver. Both branches attach the same
        // extras.
        if (this.pushEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Intent intent = new Intent(context, EmptyLaunchActivity.class);
            intent.setAction(key_st_push);
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data", pushData);
            intent.putExtras(bundle);
            // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and action but
            // replaces its extras, so the caller's request code i keeps separate click targets
            // apart.
            pendingIntent = PendingIntent.getActivity(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction(key_st_push);
            Bundle bundle = new Bundle();
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data", pushData);
            intent.putExtras(bundle);
            pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    public static StepNotificationHelper getInstance() {
        // Lazily creates the shared helper on first use; the constructor reads the MIUI flag and
        // the default title through AppGlobals' context.
        if (instance == null) {
            instance = new StepNotificationHelper();
        }
        return instance;
    }

    private void fillCustomViews(Context context, NotificationCompat.Builder builder, Bitmap bitmap, String pushData) {
        RemoteViews remoteViews2;
        if (this.notifyStyle == 1) {
            RemoteViews remoteViews;
            // Dark notification text picks the MIUI or dark layouts; otherwise old systems get the
            // old layouts. Each branch yields an expanded view (remoteViews2) and a collapsed one
            // (remoteViews).
            if (NotificationUtils.isNotificationTextDark(context)) {
                if (this.miuiSystem) {
                    remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notitfy_stepcounter_mi_layout);
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.notitfy_collaps_stepcounter_mi_layout);
                } else {
                    remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notitfy_dark_stepcounter_layout);
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.notitfy_dark_collaps_stepcounter_layout);
                }
            } else if (SystemUtils.isOldSystem()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notitfy_collaps_stepcounter_old_layout);
                remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notitfy_stepcounter_old_layout);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notitfy_collaps_stepcounter_layout);
                remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notitfy_stepcounter_layout);
            }
            double kclCount = 0;
            double mileageCount = 0;
            if (stepCount > 0) {
                // Assumes 0.5 m per step, converted to km, and 0.03 kcal per step; 1234 steps
                // gives 0.617 km, shown as 0.6, and 37.02 kcal, shown as 37.0.
                mileageCount = roundTo(stepCount * 0.5d * 0.001, 1);
                kclCount = roundTo(stepCount * 0.03, 1);
            }

            remoteViews2.setTextViewText(R.id.tv_title, title);
            remoteViews2.setTextViewText(R.id.tv_step_count, String.valueOf(stepCount));
            remoteViews2.setTextViewText(R.id.tv_mileage_count, String.valueOf(mileageCount));
            remoteViews2.setTextViewText(R.id.tv_kcal_count, String.valueOf(kclCount));

            builder.setCustomBigContentView(remoteViews2);

            remoteViews.setTextViewText(R.id.tv_title, title);
            remoteViews.setTextViewText(R.id.tv_step_count, String.valueOf(stepCount));
            remoteViews.setTextViewText(R.id.tv_mileage_count, String.valueOf(mileageCount));

            builder.setCustomContentView(remoteViews);
            // The decorated style, which wraps custom views in the system header, is applied only
            // with light-background text on systems that are not old.
            if (!NotificationUtils.isNotificationTextDark(context)) {
                if (!SystemUtils.isOldSystem()) {
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                }
            }
        } else {
            // The unread count appears only for VIP users with a positive count; otherwise a
            // question mark is shown.
            String coins = CommonParams.isVip() && unreadCount > 0 ? "" + unreadCount : "?";
            int count = coins.length();
            RemoteViews otherRemoteViews;
            // Four or more characters, such as an unread count of 1000, switch to the small
            // layout; 999 still uses the normal one.
            if (count >= 4) {
                otherRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_other_style_small_layout);
            } else {
                otherRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_other_style_layout);
            }

            double mileageCount = 0;
            if (stepCount > 0) {
                mileageCount = roundTo(stepCount * 0.5d * 0.001, 1);
            }

            otherRemoteViews.setInt(R.id.fg_notify_bg, "setBackgroundColor", context.getResources().getColor(R.color.notify_default_bg));

            // The left and right icons get request codes 1 and 3 and their own actions, so their
            // PendingIntents stay distinct from each other and from the foreground tap intent,
            // which uses 0 or 4.
            otherRemoteViews.setOnClickPendingIntent(R.id.im_style_icon_left, buildPendingIntent(context, "action_left_click", 1, pushData));

            otherRemoteViews.setTextViewText(R.id.tv_mileage_count, String.valueOf(mileageCount));
            otherRemoteViews.setOnClickPendingIntent(R.id.im_style_icon_right, buildPendingIntent(context, "action_right_click", 3, pushData));
            otherRemoteViews.setTextViewText(R.id.tv_notify_step, String.valueOf(stepCount));
            otherRemoteViews.setImageViewBitmap(R.id.im_style_icon_left, bitmap);
            otherRemoteViews.setTextViewText(R.id.tv_txt_coins, coins);

            // This style sets only a collapsed view; no expanded view is supplied.
            builder.setCustomContentView(otherRemoteViews);
        }
    }

    private void showSimpleNotification(Context context, String pushData, String title, String body) {
        getNotificationManager(context);
        // The current time modulo Integer.MAX_VALUE gives a non-negative int request code that
        // changes every millisecond, so each push keeps its own PendingIntent and extras rather
        // than overwriting the previous one.
        PendingIntent pendingIntent = buildPendingIntent(context, "key_st_push", (int) (System.currentTimeMillis() % 2147483647L), pushData);
        Notification notification = new NotificationCompat.Builder(context, channelId).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.st_push).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        // Assigning the field replaces every flag the builder set, leaving auto-cancel so a tap
        // removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
        notifyId++;
    }

    private void showPictureNotification(Context context, String pushData, String title, String body, Bitmap pictureBitmap) {
        getNotificationManager(context);
        PendingIntent pendingIntent = buildPendingIntent(context, "key_st_push", (int) (System.currentTimeMillis() % 2147483647L), pushData);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        RemoteViews big, remote;
        // On MIUI the same layouts are used whatever the text colour; elsewhere dark text selects
        // the dark layouts.
        if (NotificationUtils.isNotificationTextDark(context)) {
            if (miuiSystem) {
                big = new RemoteViews(context.getPackageName(), R.layout.stpush_mi_normal_big_layout);
                remote = new RemoteViews(context.getPackageName(), R.layout.stpush_mi_normal_layout);
            } else {
                big = new RemoteViews(context.getPackageName(), R.layout.stpush_dark_big_layout);
                remote = new RemoteViews(context.getPackageName(), R.layout.stpush_dark_layout);
            }
        } else {
            if (miuiSystem) {
                big = new RemoteViews(context.getPackageName(), R.layout.stpush_mi_normal_big_layout);
                remote = new RemoteViews(context.getPackageName(), R.layout.stpush_mi_normal_layout);
            } else {
                big = new RemoteViews(context.getPackageName(), R.layout.stpush_normal_big_layout);
                remote = new RemoteViews(context.getPackageName(), R.layout.stpush_normal_layout);
            }
        }

        remote.setTextViewText(R.id.normal_title, title);
        remote.setTextViewText(R.id.normal_content, body);
        // The picture is rounded with 8 dp corners in the collapsed view and 16 dp corners in the
        // expanded one.
        remote.setImageViewBitmap(R.id.normal_ImageView, ImageUtils.roundCorner(pictureBitmap, DensityUtils.dpToPx(8)));
        builder.setCustomContentView(remote);

        big.setTextViewText(R.id.big_title, title);
        big.setTextViewText(R.id.big_content, body);
        big.setImageViewBitmap(R.id.big_ImageView, ImageUtils.roundCorner(pictureBitmap, DensityUtils.dpToPx(16)));
        builder.setCustomBigContentView(big);

        Notification notification = builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.st_push)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
        notifyId++;
    }

    // Custom layouts are skipped on the listed device models
    private boolean canUseCustomLayout() {
        // Returns false when the reported model is contained in deviceModel, or when the OS
        // version is 5.1.1 and the model equals an entry of vivoModels; the loop scans that array
        // in order and returns true once it runs past the end.
        String countryCode = CommonParams.getDeviceModel();
        if (deviceModel.contains(countryCode)) {
            return false;
        }
        if ("5.1.1".equals(CommonParams.getOsVersion())) {
            int index = 0;
            while (true) {
                boolean locationModel = index < vivoModels.length;
                if (!locationModel) {
                    return true;
                }
                if (!vivoModels[index].equals(countryCode)) {
                    index++;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    private boolean isMiuiSystem() {
        // The result is stored in preferences as the string "true" or "false"; an empty value
        // means nothing is stored yet, so SystemUtils.isMiui runs only until a value has been
        // saved.
        String miuiSystemFlag = SpUtils.getString3("isMIUISystem", "");
        if (!TextUtils.isEmpty(miuiSystemFlag)) {
            return miuiSystemFlag.equals("true");
        }
        boolean miui = SystemUtils.isMiui();
        SpUtils.putString3("isMIUISystem", miui + "");
        return miui;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void showNotification(Context context, int id, Intent intent, String title, String message) {
        getNotificationManager(context);
        // The caller supplies the broadcast intent and the notification id, so reusing an id
        // replaces that notification, while the time-based request code keeps each PendingIntent
        // separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % 2147483647L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, channelId).setContentTitle(title).setContentText(message).setSmallIcon(R.drawable.st_push).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Uses the cached field, which the getNotificationManager call above has set.
        notificationManager.notify(id, notification);
    }

    public void startForegroundNotification(Context context, Service service, Bitmap stepIcon, String pushData) {
        getNotificationManager(context);
        String action = "action_stepcounter_notify_click";
        int pushStatus = 0;
        // Style 1 taps use the step-counter action with request code 0; other styles use
        // action_other_click with code 4.
        if (notifyStyle != 1) {
            action = "action_other_click";
            pushStatus = 4;
        }
        PendingIntent pendingIntent = buildPendingIntent(context, action, pushStatus, pushData);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Without custom layouts the notification falls back to the standard title and step-count
        // text set below.
        if (canUseCustomLayout()) {
            fillCustomViews(context, builder, stepIcon, pushData);
        }
        Notification notification =
                builder.setContentTitle(title)
                        .setContentText(stepCount + "步")
                        .setSmallIcon(R.drawable.push_small_icon)
                        .setContentIntent(pendingIntent).setAutoCancel(true)
                        .setOnlyAlertOnce(true).build();

        // Replaces all builder flags, including the auto-cancel from setAutoCancel, so the ongoing
        // notification cannot be swiped away or cleared.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // The fixed id 100 means each call updates the same foreground notification, and
        // setOnlyAlertOnce keeps those updates from alerting again.
        service.startForeground(100, notification);
    }

    public void showPush(final Context context, final String pushData) {
        String title = context.getResources().getString(R.string.app_name);
        String content = "你有新的消息";
        String imgUrl = "";
        try {
            // If pushData is not valid JSON the app name and the default message remain; if it
            // parses, optString returns an empty string for any missing key, which replaces those
            // defaults.
            JSONObject jsonObject = new JSONObject(pushData);
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            imgUrl = jsonObject.optString("img");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalTitle = title;
        final String finalContent = content;
        // The picture layout is used only when an image URL is present and custom layouts are
        // allowed; a failed image load falls back to the plain notification.
        if (TextUtils.isEmpty(imgUrl) || !canUseCustomLayout()) {
            showSimpleNotification(context, pushData, finalTitle, finalContent);
        } else {
            ImageLoader2.loadBitmap(context, imgUrl, new ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    showSimpleNotification(context, pushData, finalTitle, finalContent);
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    showPictureNotification(context, pushData, finalTitle, finalContent, bitmap);
                }
            });
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * When true on Android P and later, taps open EmptyLaunchActivity instead of sending a
     * broadcast.
     */
    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setNotifyStyle(int style) {
        this.notifyStyle = style;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Only stores the value; it appears the next time startForegroundNotification builds the
     * notification.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}

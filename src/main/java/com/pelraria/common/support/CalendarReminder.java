/*
 * Decides when to offer calendar sign-in reminders and keeps their events current.
 * checkAndShowReminder shows a SignInReminderDialog only to VIP users who have not enabled
 * reminders and have not seen the dialog within 7 days. Confirming runs
 * CalendarHelper.addReminderEvents, and success stores the "key_calendar_reminder" flag. That flag
 * stops further dialogs and lets syncReminderEvents rebuild the events at most once per day.
 * enableCalendarReminder adds events without the dialog, and reportTaskCompletion posts a
 * task-completion request to the server.
 */
package com.pelraria.common.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.common.view.widget.dialog.SignInReminderDialog;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日历提醒帮助类
 */
public class CalendarReminder {
    /**
     * Add and sync must both pass this same title so deleteEventsByTitle finds and replaces the
     * earlier events.
     */
    public final static String calendarTitle = String.format(ResourceUtils.getString(R.string.calendar_title), ResourceUtils.getString(R.string.app_name));


    public interface ReminderCallback {
        void onConfirm();
    }

    /**
     * The checks run in order: VIP status, then whether reminders are already on, then the last
     * dialog time.
     */
    public static void checkAndShowReminder(Activity activity, CalendarHelper.CalendarCallback callback) {
            if (!CommonParams.isVip()) {
                return;

            }

            if (SpUtils.getBoolean2("key_calendar_reminder", false)) {
                return;
            }

            long preShowTime = SpUtils.getLong2("key_calendar_reminder_dialog_show_date", 0);
            if (!TimeUtils.isDaysPassed(preShowTime, 7)) {
                return;
            }
            showReminderDialog(activity, callback);
    }


    /**
     * Never requests permissions, so it does nothing until they were granted elsewhere; the daily
     * stamp is written only after a successful rebuild, so a failed run is retried on a later call
     * the same day.
     */
    public static void syncReminderEvents(Context context) {
        if (context == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasPermission = PermissionUtils.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                if (!hasPermission) {
                    return;
                }

                long lastSyncDate = SpUtils.getLong2("key_calendar_reminder_reset_date", 0);
                boolean isSyncDate = TimeUtils.isToday(lastSyncDate);
                if (isSyncDate) {
                    return;
                }

                boolean hasEnable = SpUtils.getBoolean2("key_calendar_reminder", false);
                if (hasEnable) {
                    try {
                        // Uses the application context from AppGlobals rather than the context
                        // passed in.
                        boolean success = CalendarHelper.addSignReminders(AppGlobals.getContext(), calendarTitle, "");
                        if (success) {
                            SpUtils.putLong2("key_calendar_reminder_reset_date", System.currentTimeMillis());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts the user token and a fixed task id; onConfirm runs only when the response JSON has
     * code "0", and empty responses, parse errors and network failures produce no callback.
     */
    public static void reportTaskCompletion( final ReminderCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());
        map.put("task_id", "6");
        HttpRequest.postEncrypted(UrlConstants.taskNotifyUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                if (TextUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(String responseException) {


            }
        });
    }

    /**
     * The show time is saved right after show(), so closing the dialog also starts the 7-day wait;
     * the enabled flag is written only when adding events succeeds.
     */
    public static void showReminderDialog(final Activity activity, final CalendarHelper.CalendarCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        SignInReminderDialog signInReminderDialog = new SignInReminderDialog(activity, R.style.WeslyDialog);
        signInReminderDialog.setListener(new SignInReminderDialog.Listener() {
            @Override
            public void onConfirm() {
                CalendarHelper.addReminderEvents(activity, calendarTitle, "", new CalendarHelper.CalendarCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Saved with the synchronous put so the flag is stored before later checks
                        // read it.
                        SpUtils.putBooleanSync("key_calendar_reminder", true);
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        signInReminderDialog.show();
        SpUtils.putLong2("key_calendar_reminder_dialog_show_date", System.currentTimeMillis());
    }


    /**
     * Logs the click through TaskReporter and then adds events directly; unlike the dialog path,
     * it does not set "key_calendar_reminder" itself.
     */
    public static void enableCalendarReminder(Activity activity, CalendarHelper.CalendarCallback callback) {
        TaskReporter.reportClickWithFlag("签到提醒", "061318e5f93bf102", "0", null, false);
        CalendarHelper.addReminderEvents(activity, calendarTitle, "", callback);
    }
}

/*
 * Adds daily sign-in reminder events to the device calendar through the calendar content provider.
 * addReminderEvents checks for READ_CALENDAR and WRITE_CALENDAR and requests them if missing. It
 * then runs addSignReminders inside a Runnable given to ThreadUtils.execute and reports the
 * boolean result through CalendarCallback. addSignReminders finds or creates the app's own
 * calendar by account name and deletes earlier events with the same title. It then inserts a
 * repeating daily event with a one-minute alert for each entry of a JSON config read from
 * preferences, or one 8:00 event lasting 14 days when that config is empty.
 */
package com.pelraria.common.support;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.walkmonkey.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日历提醒帮助类
 */
public class CalendarHelper {
    /**
     * Provider URIs for the calendars, events and reminders tables, parsed again on every use.
     */
    private static String CALANDERURL = "content://com.android.calendar/calendars";     //日历账户
    private static String CALANDEREVENTURL = "content://com.android.calendar/events";       //日历事件

    private static String CALANDERREMINDURL = "content://com.android.calendar/reminders";   //日历提醒
    /**
     * Read once when the class loads; the account name is the only key queryCalendarId matches on,
     * so changing its resource makes any calendar created earlier unfindable and a second one gets
     * created.
     */
    private static String WALKTHEDOGSTR = ResourceUtils.getString(R.string.calendars_name);  //日历名称
    private static String WALKTHEDOGSTRNAME = ResourceUtils.getString(R.string.calendars_account_name);//日历账户名称
    private static String WALKTHEDOGSTRCUATOM = ResourceUtils.getString(R.string.custom_h5_scheme);   //日历账户类型
    /**
     * The display-name resource is a format string whose single argument is filled with the app
     * name.
     */
    private static String DISPLAY_NAME = String.format(ResourceUtils.getString(R.string.calendars_display_name), ResourceUtils.getString(R.string.app_name));


    /**
     * Looks the calendar up first and creates it only when none matches; after a successful insert
     * it queries again instead of using the returned long id, so the result always comes from the
     * account-name match, and it is -1 if creation or that second lookup fails.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            long id = createCalendar(context);
            if (id < 0) {
                return -1;
            } else {
                return queryCalendarId(context);
            }
        }
    }

    /**
     * The callback receives exactly one onSuccess or onFailure per call when it is non-null; after
     * adding, it is invoked from inside the Runnable passed to ThreadUtils.execute, and on denial
     * from wherever PermissionRequester calls onDenied.
     */
    public static void addReminderEvents(final Activity activity, final String title, final String description, final CalendarCallback callback) {
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            PermissionRequester.getInstance().requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from addSignReminders, such as a malformed JSON config
                            // or a provider error, is printed and reported as onFailure.
                            boolean addSuccess = false;
                            try {
                                addSuccess = addSignReminders(activity, title, description);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                if (addSuccess) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }
                    });

                }

                @Override
                public void onDenied() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } else {
            // Both permissions are already held, so it goes straight to the same add-and-report
            // body used after a grant.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    boolean addSuccess = false;
                    try {
                        addSuccess = addSignReminders(activity, title, description);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        if (addSuccess) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes every event row whose title equals the given title, across all calendars the
     * provider returns, since the query has no selection; a null or empty title deletes nothing,
     * and callers here ignore the returned value.
     */
    private static boolean deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return false;
        }

        // A null projection returns all columns, which the later getColumnIndex lookups for
        // "title" and "_id" rely on.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDEREVENTURL), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));//取得id  
                        // Each match is removed by appending its row id to the events URI.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALANDEREVENTURL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return false;
                        }
                    }
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            // An exception ends the scan at the failing row, so matching events after it stay in
            // place.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Config entries look like {"time":"21:30","sign_num":7,"name":...,"sign_text":...}; that
     * entry gives a start of today 21:30:00 local time and a repeat window of 6 days. A non-empty
     * name or sign_text replaces title or description for that entry and every later one, and the
     * returned flag reflects only the last insert.
     */
    public static boolean addSignReminders(Context context, String title, String description) throws Exception {
        int calId = CalendarHelper.getOrCreateCalendarId(context);
        if (calId < 0) {
            return false;
        }

        // The "[]" default makes a missing key take the single-event fallback branch below.
        String signCalendarConfig = SpUtils.getString3("polling_sign_calendar_config", "[]");
        JSONArray signCalendarJson = new JSONArray(signCalendarConfig);
        boolean addSuccess = false;
        if (signCalendarJson.length() > 0) {
            for (int i = 0; i < signCalendarJson.length(); i++) {
                JSONObject jsonObject = signCalendarJson.getJSONObject(i);
                int sign_num = jsonObject.optInt("sign_num");
                String time = jsonObject.optString("time");
                String dialog_title = jsonObject.optString("name");
                String dialog_content = jsonObject.optString("sign_text");
                // time must contain a colon; without one, signTime[1] throws
                // ArrayIndexOutOfBoundsException, which propagates to the caller.
                String[] signTime = time.split(":");
                Calendar signCalendar = Calendar.getInstance();
                int timeHour = NumberUtils.parseInt(signTime[0]);
                int timeMin = NumberUtils.parseInt(signTime[1]);
                // Only hour, minute and second are set, so the date stays today even when that
                // time has already passed, and milliseconds keep the current value.
                signCalendar.set(Calendar.HOUR_OF_DAY, timeHour);
                signCalendar.set(Calendar.MINUTE, timeMin);
                signCalendar.set(Calendar.SECOND, 0);
                // Despite its name, this holds the event start in epoch milliseconds.
                long calendarId = signCalendar.getTime().getTime();
                if (!TextUtils.isEmpty(dialog_title)) {
                    title = dialog_title;
                }
                if (!TextUtils.isEmpty(dialog_content)) {
                    description = dialog_content;
                }

                // Deleting same-titled events before each insert keeps repeated runs from stacking
                // duplicate reminders.
                deleteEventsByTitle(context, title);
                addSuccess = insertEvent(context, title, description, calendarId, sign_num - 1, calId);
            }
        } else {
            // Fallback when no config is stored: one event today at 08:00:00 that repeats daily
            // for 14 days.
            deleteEventsByTitle(context, title);
            Calendar signCalendar = Calendar.getInstance();
            int timeHour = 8;
            int timeMin = 0;
            signCalendar.set(Calendar.HOUR_OF_DAY, timeHour);
            signCalendar.set(Calendar.MINUTE, timeMin);
            signCalendar.set(Calendar.SECOND, 0);
            long calendarId = signCalendar.getTime().getTime();
            addSuccess = insertEvent(context, title, description, calendarId, 14, calId);
        }

        return addSuccess;
    }

    /**
     * Builds a zero-length event (DTSTART equals DTEND) that repeats daily, then attaches one
     * alert; it returns true only when both inserts succeed, and if the reminder insert fails the
     * event row remains.
     */
    private static boolean insertEvent(Context context, String title, String description, long dtstart, int days, int calId) throws Exception {
        if (context == null) {
            return false;
        }
        // Round-tripping through Calendar yields the same millisecond value as dtstart.
        Calendar signCalendar = Calendar.getInstance();
        signCalendar.setTimeInMillis(dtstart);
        long calendarId = signCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        // 插入账户的id
        event.put("calendar_id", calId);
        event.put(CalendarContract.Events.DTSTART, calendarId);
        event.put(CalendarContract.Events.DTEND, calendarId);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The provider rejects event inserts without EVENT_TIMEZONE.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());  //这个是时区，必须有，
        Calendar currentCal = Calendar.getInstance();
        // The repeat end is counted from now, not from dtstart; because Calendar is lenient by
        // default, a day-of-year past the year's end rolls into the next year, and days of -1
        // (sign_num 0) put the end date yesterday.
        currentCal.set(Calendar.DAY_OF_YEAR, currentCal.get(Calendar.DAY_OF_YEAR) + days);
        Date expireDate = currentCal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Produces a rule such as FREQ=DAILY;WKST=SU;UNTIL=yyyyMMddT093000 with the computed date
        // filled in and no zone suffix.
        String untilStr = "FREQ=DAILY;WKST=SU;UNTIL=" + simpleDateFormat.format(expireDate) + "T093000";
        event.put("rrule", untilStr);
        // insert returns null when the provider refuses the row, and the method then returns false
        // before any reminder is added.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDEREVENTURL), event);
        if (newEvent == null) {
            //插入失败直接返回
            return false;
        }

        //事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        // The reminder is linked to the new event by the id parsed from its URI and fires as an
        // on-screen alert 1 minute before the start.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前1分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, 1);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri newReminders = context.getContentResolver().insert(Uri.parse(CALANDERREMINDURL), values);
        return newReminders != null;
    }


    //查询日历账户是否存在
    private static int queryCalendarId(Context context) {
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALANDERURL), null, null, null, null);
        if (userCursor == null) {//查询返回空值
            if (userCursor != null) {
                userCursor.close();
            }
            return -1;
        }

        // Holds the _id of the first calendar whose account_name equals the resource account name;
        // it stays -1 when nothing matches, the cursor is empty, or reading it throws.
        int count = -1;
        //查找账户名匹配的日历账户，返回其id
        try {
            if (userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                while (!userCursor.isAfterLast()) {
                    String accountName = userCursor.getString(userCursor.getColumnIndex("account_name"));
                    if (!TextUtils.isEmpty(accountName) && WALKTHEDOGSTRNAME.equals(accountName)) {
                        count = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        break;
                    }
                    userCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return count;
    }

    /**
     * Inserts a local calendar that this app owns; the CALLER_IS_SYNCADAPTER flag plus the account
     * name and type query parameters are required by the provider for calendar inserts, and the
     * result is the new row id or -1 when insert returns null.
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, WALKTHEDOGSTR);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, WALKTHEDOGSTRNAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, WALKTHEDOGSTRCUATOM);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access lets the app add and delete events in this calendar without extra sharing
        // settings.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, WALKTHEDOGSTRNAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDERURL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, WALKTHEDOGSTRNAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, WALKTHEDOGSTRCUATOM)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * Result of one addReminderEvents call: onFailure covers denied permission, a missing
     * calendar, a failed insert and any thrown exception.
     */
    public interface CalendarCallback {
        void onSuccess();

        void onFailure();
    }
}

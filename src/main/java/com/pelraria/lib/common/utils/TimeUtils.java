package com.pelraria.lib.common.utils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TimeUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** True when the time lies in today's local calendar day. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** True when at least the given number of days has passed since the time. */
    public static boolean isDaysPassed(long time, int days) {
        return System.currentTimeMillis() - time >= days * DAY_MILLIS;
    }

    /** Today's time of the clock "HH:mm" in millis; 0 when the text is not one. */
    public static long getTodayTimeMillis(String hhmm) {
        if (hhmm == null) {
            return 0;
        }
        String[] parts = hhmm.trim().split(":");
        if (parts.length < 2) {
            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Tomorrow's time of the clock "HH:mm" in millis. */
    public static long getNextDayTimeMillis(String hhmm) {
        long today = getTodayTimeMillis(hhmm);
        if (today == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /** Day of week with Monday = 1 … Sunday = 7. */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** From 18:00 to 06:00. */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatCountdown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    /** A count with thousands separators, e.g. 1,275,000. */
    public static String formatCount(int count) {
        return new DecimalFormat("#,###").format(count);
    }
}

/*
 * Small Calendar helpers for laying out a month. Months are zero-based as in Calendar (0 is
 * January), and every method takes the device's default time zone and locale through
 * Calendar.getInstance().
 */
package com.pelraria.busniess.taskcenter.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 功能：标准日期工具类
 */
public class DateUtils {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取当月的第一天的星期
     */
    public static int firstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second keep the current time of day; only the weekday is read here.
        calendar.set(year, month, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        // The result follows Calendar: 1 is Sunday and 7 is Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取指定日期的毫秒值
     */
    public static long dateToMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Gives midnight local time. A day beyond the month rolls over leniently, so day 32 of
        // month 0 gives February 1.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取指定时间的格式化输出
     */
    public static String formatDate(long times) {
        return dateFormat.format(times);
    }

    /**
     * 获取每个月有多少天
     *
     * @param month 0～11
     * @param year  a year
     */
    public static int daysInMonth(int year, int month) {
        // Shifts the month to 1-based so the cases read as calendar months; any input outside
        // 0..11 returns -1.
        month += 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 gives 28.
                return (year % 4 == 0) && year % 100 != 0 || (year % 400 == 0) ? 29 : 28;
        }
        return -1;
    }

    /**
     * 获取某个时间的年月日，顺序分别是：年、月、日
     */
    public static int[] splitDate(long times) {
        int[] result = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        result[0] = calendar.get(Calendar.YEAR);
        result[1] = calendar.get(Calendar.MONTH);
        result[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * 获取上一个月的时间
     */
    public static int[] previousMonthDate(long times) {
        int[] result = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        // Calendar clamps the day, so March 31 becomes February 28 or 29.
        calendar.add(Calendar.MONTH, -1);
        result[0] = calendar.get(Calendar.YEAR);
        result[1] = calendar.get(Calendar.MONTH);
        result[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return result;
    }

}

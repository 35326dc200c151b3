/*
 * Maps a numeric weather code to a drawable resource id, with two icon sets: one for the weather
 * page and one for the home screen. Each listed code selects a pair of drawables that share a name
 * suffix, and the boolean picks which member of the pair is returned. Codes without a case fall to
 * the default, which returns the same pair as code 1.
 */
package com.pelraria.busniess.weather.utils;

import com.pelraria.walkmonkey.R;

public class WeatherIconMapper {
    /**
     * When isWeatherPage is true an icon_weather_* drawable is returned, otherwise an
     * icon_home_weather_* one. Example: getIconRes(8, true) gives icon_weather_zhongyu and
     * getIconRes(8, false) gives icon_home_weather_zhongyu. Callers that hold the code as a string
     * must convert it to int first.
     */
    public static int getIconRes(int wtid, boolean isWeatherPage) {
        switch (wtid) {
            // Code 0 is written as a ternary but follows the same true/false split as every other
            // case.
            case 0:
                return isWeatherPage ? R.drawable.icon_weather_qing : R.drawable.icon_home_weather_qing;
            case 1:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_duoyun;
                }
                return R.drawable.icon_home_weather_duoyun;
            case 2:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_yintian;
                }
                return R.drawable.icon_home_weather_yintian;
            // Code 3 has no case, so it takes the default branch.
            case 4:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_leizhenyu;
                }
                return R.drawable.icon_home_weather_leizhenyu;
            case 5:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_bingbao;
                }
                return R.drawable.icon_home_weather_bingbao;
            case 6:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_yujiaxue;
                }
                return R.drawable.icon_home_weather_yujiaxue;
            case 7:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_xiaoyu;
                }
                return R.drawable.icon_home_weather_xiaoyu;
            case 8:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_zhongyu;
                }
                return R.drawable.icon_home_weather_zhongyu;
            case 9:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_dayu;
                }
                return R.drawable.icon_home_weather_dayu;
            case 10:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_baoyu;
                }
                return R.drawable.icon_home_weather_baoyu;
            // Codes 11 to 13 are skipped, so they also get the default icons.
            case 14:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_xiaoxue;
                }
                return R.drawable.icon_home_weather_xiaoxue;
            case 15:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_zhongxue;
                }
                return R.drawable.icon_home_weather_zhongxue;
            case 16:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_daxue;
                }
                return R.drawable.icon_home_weather_daxue;
            case 17:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_baoxue;
                }
                return R.drawable.icon_home_weather_baoxue;
            case 18:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_wu;
                }
                return R.drawable.icon_home_weather_wu;
            // Codes 19 to 28 and 31 to 52 have no case and get the default icons.
            case 29:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_fuchen;
                }
                return R.drawable.icon_home_weather_fuchen;
            case 30:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_shachen;
                }
                return R.drawable.icon_home_weather_shachen;
            // Three codes share one drawable pair by falling through to a single branch.
            case 53:
            case 54:
            case 55:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_wumai;
                }
                return R.drawable.icon_home_weather_wumai;
            // 100 is the only handled code above 55; everything from 56 to 99 goes to the default.
            case 100:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_feng;
                }
                return R.drawable.icon_home_weather_feng;
            // Reached for every unlisted value, including negative numbers, values above 100 and
            // gaps between listed codes. It returns exactly what case 1 returns, so an unknown
            // code looks the same as code 1 in the UI.
            default:
                if (isWeatherPage) {
                    return R.drawable.icon_weather_duoyun;
                }
                return R.drawable.icon_home_weather_duoyun;
        }
    }
}

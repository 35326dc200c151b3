package com.pelraria.lib.common.utils;

import java.util.ArrayList;

/** Lenient parsing of server strings; "null" counts as empty. */
public class NumberUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Splits a comma-joined text into its items; empty for an empty text. */
    public static ArrayList<String> parseStringList(String s) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(s)) {
            return list;
        }
        for (String item : s.split(",")) {
            list.add(item);
        }
        return list;
    }

    /** Adds a query ("a=1&b=2") to a URL, with "?" or "&" as the URL needs. */
    public static String appendParams(String url, String params) {
        if (isEmpty(params)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}

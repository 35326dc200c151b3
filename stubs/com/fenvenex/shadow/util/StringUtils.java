package com.fenvenex.shadow.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the ad SDK's string helpers: parsing with defaults, URL encoding, toString.
 */
public class StringUtils {

    public static boolean getBoolean(String s) {
        return "1".equals(s) || Boolean.parseBoolean(s);
    }

    public static double getDouble(String s, float defaultVal) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static int getInteger(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String readString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(readString(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return readString(s);
        }
    }

    public static String floatToString(float f) {
        return String.valueOf(f);
    }

    public static String intToString(int i) {
        return String.valueOf(i);
    }

    public static String booleanToString(boolean b) {
        return String.valueOf(b);
    }

    public static String longToString(long l) {
        return String.valueOf(l);
    }
}

package com.my.sdk.stpush.support.utils;

/**
 * Stand-in for the push SDK's string replace (null stays null).
 */
public class StringUtils {

    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }
}

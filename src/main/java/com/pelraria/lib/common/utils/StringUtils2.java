package com.pelraria.lib.common.utils;

/** Text clean-up for names coming from a login platform. */
public class StringUtils2 {

    /** A missing name becomes "", others lose surrounding blanks. */
    public static String convert(String s) {
        return s == null ? "" : s.trim();
    }
}

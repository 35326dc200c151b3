package com.my.sdk.stpush.support.utils;

import com.my.sdk.core_framework.utils.EmptyUtils;

/**
 * Stand-in for the push SDK's emptiness checks (as EmptyUtils); trimToEmpty(s) is true when s is
 * null or blank.
 */
public class Utils {

    public static boolean isEmpty(Object o) {
        return EmptyUtils.isEmpty(o);
    }

    public static boolean trimToEmpty(String s) {
        return EmptyUtils.trimToEmptyNull(s);
    }
}

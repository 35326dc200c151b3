package com.my.sdk.core_framework.utils;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the push SDK's emptiness checks: null, or an empty string, collection, map or
 * bundle; trimToEmptyNull(s) is true when s is null or blank.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Bundle) {
            return ((Bundle) o).isEmpty();
        }
        return false;
    }

    public static boolean trimToEmptyNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}

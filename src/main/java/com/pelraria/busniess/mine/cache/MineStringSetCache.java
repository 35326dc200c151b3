/*
 * Process-wide static string set; clear() empties it for every caller.
 */
package com.pelraria.busniess.mine.cache;

import java.util.HashSet;

public class MineStringSetCache {
    private static HashSet<String> entries = new HashSet<>();

    public static void clear() {
        entries.clear();
    }
}

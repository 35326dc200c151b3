package com.pelraria.lib.common.utils;

import android.content.Context;

import com.pelraria.business.AppGlobals;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /** The app's external files dir (internal files dir when there is none). */
    public static File getCacheRootDir() {
        Context context = AppGlobals.getContext();
        return context == null ? null : rootDir(context);
    }

    private static File rootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** A named folder under the cache root, created when missing. */
    public static File getDir(Context context, String name) {
        File dir = new File(rootDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes a file or a folder with all its contents; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            deleteDir(file);
        }
        return file.delete();
    }

    /** Deletes what the folder holds, keeping the folder. */
    public static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /** Bytes as "12.3K", "4.5M" or "1.2G" (B under one kilobyte). */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024f) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024f / 1024f) + "M";
        }
        return df.format(size / 1024f / 1024f / 1024f) + "G";
    }

    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    /** [exists, readable non-empty file]. */
    public static boolean[] checkFile(File file) {
        boolean exists = file != null && file.exists();
        return new boolean[]{exists, exists && file.isFile() && file.canRead() && file.length() > 0};
    }
}

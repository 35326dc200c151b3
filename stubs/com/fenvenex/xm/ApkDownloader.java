package com.fenvenex.xm;

import android.content.Context;

import com.fenvenex.xm.download.DownloadListener;
import com.pelraria.lib.common.download.DownloadCallback;
import com.pelraria.lib.common.download.Downloader;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's APK downloader: downloads for real through the app's Downloader into
 * the app's files (files/apk/&lt;md5 of url&gt;.apk), reporting start, progress (percent, when the
 * length is known), completion with the path, or an error (ERROR_NETWORK when the download fails,
 * ERROR_IO when there is no files folder, ERROR_BUSY when that url is already being downloaded),
 * on the main thread. getDownloadedApkPath gives the finished file's path, or null.
 */
public class ApkDownloader {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_IO = 3;
    public static final int ERROR_BUSY = 4;

    private static final Set<String> RUNNING = new HashSet<>();

    public static String getDownloadedApkPath(String url) {
        File file = apkFile(url);
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    public static void download(final String url, String packageName, final DownloadListener listener) {
        final File target = apkFile(url);
        if (target == null) {
            listener.onError(ERROR_IO, "no app files folder");
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                listener.onError(ERROR_BUSY, "already downloading");
                return;
            }
        }
        Downloader.download(url, target, new DownloadCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFinish() {
                finish(url);
                listener.onComplete(target.getAbsolutePath());
            }

            @Override
            public void onError() {
                finish(url);
                listener.onError(ERROR_NETWORK, "download failed");
            }
        });
    }

    private static void finish(String url) {
        synchronized (RUNNING) {
            RUNNING.remove(url);
        }
    }

    private static File apkFile(String url) {
        Context context = currentApplication();
        if (context == null || url == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "apk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, md5(url) + ".apk");
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    /** The process's Application (the downloader is given no Context). */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

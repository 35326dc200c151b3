package com.fenvenex.xm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.xm.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the ad SDK's APK downloader: downloads for real through OkHttp into the app's
 * files (files/apk/&lt;md5 of url&gt;.apk, written to a .tmp file first), reporting start,
 * progress (percent, when the length is known), completion with the path, or an error
 * (ERROR_NETWORK, ERROR_HTTP with the status, ERROR_IO, ERROR_BUSY when that url is already being
 * downloaded), on the main thread. getDownloadedApkPath gives the finished file's path, or null.
 */
public class ApkDownloader {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;
    public static final int ERROR_BUSY = 4;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> RUNNING = new HashSet<>();

    public static String getDownloadedApkPath(String url) {
        File file = apkFile(url);
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    public static void download(final String url, String packageName, final DownloadListener listener) {
        final File target = apkFile(url);
        if (target == null) {
            post(listener, ERROR_IO, "no app files folder", null, -1);
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                post(listener, ERROR_BUSY, "already downloading", null, -1);
                return;
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            finish(url);
            post(listener, ERROR_NETWORK, String.valueOf(e.getMessage()), null, -1);
            return;
        }
        post(listener, 0, null, null, -2);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url);
                post(listener, ERROR_NETWORK, String.valueOf(e.getMessage()), null, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        post(listener, ERROR_HTTP, "http " + response.code(), null, -1);
                        return;
                    }
                    File tmp = new File(target.getPath() + ".tmp");
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(listener, 0, null, null, percent);
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                        post(listener, ERROR_IO, "cannot move the download into place", null, -1);
                        return;
                    }
                    post(listener, 0, null, target.getAbsolutePath(), -1);
                } catch (IOException e) {
                    post(listener, ERROR_IO, String.valueOf(e.getMessage()), null, -1);
                } finally {
                    response.close();
                    finish(url);
                }
            }
        });
    }

    private static void finish(String url) {
        synchronized (RUNNING) {
            RUNNING.remove(url);
        }
    }

    /** progress -2: start; progress >= 0: progress; path: complete; code != 0: error. */
    private static void post(final DownloadListener listener, final int code, final String msg, final String path, final int progress) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.onError(code, msg);
                } else if (path != null) {
                    listener.onComplete(path);
                } else if (progress == -2) {
                    listener.onStart();
                } else {
                    listener.onProgress(progress);
                }
            }
        });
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

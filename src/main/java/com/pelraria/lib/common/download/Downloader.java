package com.pelraria.lib.common.download;

import com.pelraria.lib.common.utils.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file through OkHttp. The body goes to "<file>.tmp" first and is renamed
 * to the file when complete, so a broken download never leaves a partial file under its name.
 */
public class Downloader {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void download(String url, final File file, final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            post(callback, -2);
            return;
        }
        post(callback, -1);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, -2);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(file.getPath() + ".tmp");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        post(callback, -2);
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(callback, percent);
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!tmp.renameTo(file)) {
                        post(callback, -2);
                        return;
                    }
                    post(callback, 101);
                } catch (IOException e) {
                    tmp.delete();
                    post(callback, -2);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** -1 start, 0..100 progress, 101 finish, -2 error. */
    private static void post(final DownloadCallback callback, final int event) {
        if (callback == null) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event == -1) {
                    callback.onStart();
                } else if (event == -2) {
                    callback.onError();
                } else if (event == 101) {
                    callback.onFinish();
                } else {
                    callback.onProgress(event);
                }
            }
        });
    }
}

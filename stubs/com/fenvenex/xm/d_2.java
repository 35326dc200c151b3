package com.fenvenex.xm;

import com.fenvenex.xm.download.DownloadListener;

/**
 * The APK downloader under its obfuscated names (ApkDownloader, which this is): a(url, pkg,
 * listener) downloads, with the obfuscated listener form com.fenvenex.xm.a.a.
 */
public class d_2 extends ApkDownloader {

    public static void a(String url, String packageName, final com.fenvenex.xm.a.a listener) {
        download(url, packageName, new DownloadListener() {
            @Override
            public void onStart() {
                listener.a();
            }

            @Override
            public void onProgress(int progress) {
                listener.a(progress);
            }

            @Override
            public void onError(int code, String msg) {
                listener.a(code, msg);
            }

            @Override
            public void onComplete(String filePath) {
                listener.a(filePath);
            }

            @Override
            public void onCancel() {
                listener.b();
            }
        });
    }
}

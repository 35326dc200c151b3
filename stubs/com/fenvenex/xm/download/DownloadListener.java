package com.fenvenex.xm.download;

/**
 * Stand-in for the APK downloader's listener.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onError(int code, String msg);

    void onComplete(String filePath);

    void onCancel();
}

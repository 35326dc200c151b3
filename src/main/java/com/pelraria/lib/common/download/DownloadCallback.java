package com.pelraria.lib.common.download;

/** Events of one download, all on the main thread; override the ones needed. */
public class DownloadCallback {
    public void onStart() {
    }

    /** Percent 0-100; only when the server gives the length. */
    public void onProgress(int progress) {
    }

    /** The file is complete at its place. */
    public void onFinish() {
    }

    public void onError() {
    }
}

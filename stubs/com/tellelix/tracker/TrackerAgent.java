package com.tellelix.tracker;

import android.webkit.WebView;

/**
 * Stand-in for the tracker SDK's web page agent; the progress hook does nothing.
 */
public class TrackerAgent {

    public static void trackOnProgressChanged(WebView webView, int progress) {
    }
}

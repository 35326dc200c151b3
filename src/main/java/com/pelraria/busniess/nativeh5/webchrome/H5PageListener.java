package com.pelraria.busniess.nativeh5.webchrome;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page events a container hands on to a subclass (createPageListener).
 */
public interface H5PageListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}

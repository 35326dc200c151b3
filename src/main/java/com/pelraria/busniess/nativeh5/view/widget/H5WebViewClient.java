/*
 * Base web client for the container: it cancels any page load that hits an SSL error and keeps
 * only http and https navigation inside the WebView. Every other URL scheme is sent to an external
 * activity.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.busniess.nativeh5.webchrome.WebChromeBase;

public class H5WebViewClient extends WebViewClient {
    private Activity activity;
    private WebView webView;
    private String lastUrl = "";

    public H5WebViewClient(Activity activity, WebView webView, WebChromeBase webChromeBase) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书校验失败时不继续加载
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix test is case-sensitive, so "HTTP:" takes the external route, as does a URL
        // such as "tel:123".
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // 忽略启动失败
            }
            // True is returned even when no activity could be started, so the WebView never tries
            // to load such a URL itself.
            return true;
        }
    }
}

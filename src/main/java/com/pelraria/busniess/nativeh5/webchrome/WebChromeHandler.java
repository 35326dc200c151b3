/*
 * No-op hooks with the same signatures as WebChromeClient's console, alert, confirm and progress
 * callbacks; each boolean hook returns false, which for WebChromeClient means the event was not
 * handled.
 */
package com.pelraria.busniess.nativeh5.webchrome;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

public class WebChromeHandler {
    /**
     * Returning false reports the console message as unhandled.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * Page load progress is ignored here.
     */
    public void onProgressChanged(WebView view, int newProgress) {

    }
}

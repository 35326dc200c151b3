/*
 * Clears a WebView's cache once, when a persisted flag is set, and then resets the flag so later
 * calls return false until the flag is set again. The method is synchronized and static, so
 * concurrent callers cannot both read the flag as true. It returns true only when a clear was
 * attempted.
 */
package com.pelraria.busniess.nativeh5.helper;

import android.content.Context;
import android.webkit.WebView;

import com.pelraria.business.common.prefs.SpUtils;

/**
 * 功能：webview cache清理
 */
public class WebCacheHelper {

    public synchronized static boolean clearWebViewCache(Context context, WebView wbWebView) {
        if (wbWebView == null) {
            return false;
        }
        boolean isClearWebviewCache = SpUtils.getBoolean2("key_clear_webview_cache_swtich_by_setting", false);
        if (isClearWebviewCache) {
            try {
                wbWebView.clearCache(true);
            } catch (Throwable e) {
            }
            // The flag is reset even if clearCache threw, so a failed clear is not retried.
            SpUtils.putBoolean2("key_clear_webview_cache_swtich_by_setting", false);
            return true;
        } else {
            return false;
        }
    }
}

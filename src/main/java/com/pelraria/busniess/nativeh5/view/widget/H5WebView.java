/*
 * A WebView preset for hybrid pages. The constructor turns on JavaScript, DOM storage and related
 * settings and attaches an SHBridgeHelper. When built with an Activity, it also registers a
 * NativeBridgeApi in the default namespace and a JsAdBridge under "ad". resume, pause and destroy
 * pass lifecycle to the bridge; downloads go to an external ACTION_VIEW activity, and scrolls go
 * to an optional callback.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.busniess.nativeh5.dsbridge.SHBridgeHelper;
import com.pelraria.busniess.nativeh5.dsbridge.js.JsAdBridge;
import com.pelraria.busniess.nativeh5.dsbridge.js.NativeBridgeApi;

/**
 * h5webview
 */
public class H5WebView extends WebView {
    protected Context context;
    private ScrollChangedCallback scrollCallback;

    /**
     * Field initialisers run after super() but before the constructor body, so this helper and
     * downloadListener are already set when initSettings runs.
     */
    private SHBridgeHelper bridgeHelper = new SHBridgeHelper();
    private NativeBridgeApi bridgeHandler;
    private JsAdBridge adBridgeHandler;


    public H5WebView(Context context) {
        super(context);
        initSettings(context);
    }

    public void release(){
        bridgeHelper.onBackFinish();
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initialisers.
     */
    protected void initSettings(Context context) {
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDownloadListener(downloadListener);

        // 移除这些JS接口
        try{
            // Removal failures are caught as Throwable and printed so that settings setup
            // continues.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }catch (Throwable t){
            t.printStackTrace();
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        // Every load bypasses the cache and goes to the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each of these two setters is guarded by the API level that introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The helper is attached before any object is added to it.
        bridgeHelper.attachWebView(this);
        // Without an Activity context, neither bridge object exists, and getPageId then returns an
        // empty string.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            bridgeHandler = new NativeBridgeApi(activity);
            bridgeHelper.addJavascriptObject(bridgeHandler,null);
            adBridgeHandler = new JsAdBridge(activity, this);
            bridgeHelper.addJavascriptObject(adBridgeHandler, "ad");
        }
    }

    /**
     * Not WebView.onResume; it only tells the bridge the page appeared.
     */
    public void resume() {
        bridgeHelper.onViewDidAppear();
    }

    public void pause() {
        bridgeHelper.onViewDisappear();
    }

    @Override
    public void destroy() {
        // The bridge is torn down before the WebView itself is destroyed.
        bridgeHelper.destroy();
        super.destroy();
    }

    public String getPageId() {
        return bridgeHandler != null ? bridgeHandler.getPageId() : "";
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Any download URL is opened with ACTION_VIEW; if no activity handles it, the exception is
     * printed and nothing else happens.
     */
    protected DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A null callback, the default, means scrolls are not reported.
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置滑动监听
     */
    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        scrollCallback = callback;
    }

    public interface ScrollChangedCallback {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}

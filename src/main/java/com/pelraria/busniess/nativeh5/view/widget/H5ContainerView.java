/*
 * Hosts an H5WebView under a title bar and a loading view inside the inflated view_common_h5
 * layout, and must be set up through init or initDefault before any other call. init reads the
 * page params, styles the title bar and web frame from flags in the URL, builds the web view with
 * two inner clients, and loads the page unless a subclass opts out. The inner clients forward web
 * events to listeners that subclasses may supply. The host activity forwards onResume, onPause and
 * onDestroy, and EventDispatcher action events show or hide the loader until onDestroy unregisters
 * this view.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellelix.tracker.TrackerAgent;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.busniess.nativeh5.bean.H5PageParams;
import com.pelraria.busniess.nativeh5.webchrome.H5PageListener;
import com.pelraria.busniess.nativeh5.webchrome.WebChromeBase;
import com.pelraria.busniess.nativeh5.webchrome.WebChromeHandler;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.Observable;
import java.util.Observer;

public class H5ContainerView extends FrameLayout implements Observer {

    /**
     * Cast from the constructor context. It is used to finish on back, check the network, read the
     * status-bar height, and as the context of the web view.
     */
    protected Activity activity;
    protected TitleBar titleBar;

    /**
     * Page URL from the params; it is both what loadPage loads and the text scanned for layout
     * flags such as isfullscreen=1.
     */
    protected String url;
    /**
     * URL含h5loadfinish=1时，进度到100不隐藏加载框
     */
    protected boolean h5LoadFinished;

    /**
     * Fixed title from the params; when non-empty, page titles reported when loading completes are
     * ignored.
     */
    private String titleText;
    /**
     * Also set by the isHideLeft=1 URL flag; when true, the second left button stays hidden even
     * if the web view has history.
     */
    protected boolean hideLeftButton;

    /**
     * 为true时在onResume中重新加载页面
     */
    protected boolean pendingReload;

    protected FrameLayout webFrame;
    private LinearLayout webContainer;
    protected CommonLoadingView loadingView;

    protected H5WebView webView;
    /**
     * Built in initWebView as the inner PageEventClient and ProgressChromeClient, so web events
     * can reach this view's fields and hooks.
     */
    private H5WebViewClient webClient;
    private H5WebChromeClient chromeClient;
    /**
     * Subclass listeners from the getCommon hooks; either may be null, and the inner clients check
     * for null before forwarding.
     */
    private H5PageListener webViewCallback;
    private WebChromeHandler webChromeCallback;

    public H5ContainerView(Context context) {
        super(context);
        // The cast throws ClassCastException for a non-Activity context such as the application
        // context.
        this.activity = (Activity) context;
    }

    /**
     * A null param leaves every field at its default. h5LoadFinished is computed last because it
     * reads the url assigned just above.
     */
    private void applyParams(H5PageParams param) {
        if (param == null) {
            return;
        }
        this.url = param.getUrl();
        this.titleText = param.getTitle();
        this.hideLeftButton = param.isHideLeftButton();
        this.h5LoadFinished = urlContains("h5loadfinish=1");
    }

    /**
     * Plain substring test on the whole URL, so a flag matches anywhere: "h5loadfinish=1" is found
     * in both "a?h5loadfinish=1" and "a#h5loadfinish=10". An empty or null URL gives false.
     */
    private boolean urlContains(String content) {
        if (!TextUtils.isEmpty(this.url)) {
            return this.url.contains(content);
        }
        return false;
    }

    private void initWebView() {
        // These views come from the layout inflated in init, so this must run after the inflate.
        webContainer = (LinearLayout) findViewById(R.id.webViewContainer);
        loadingView = (CommonLoadingView) findViewById(R.id.view_loading);
        webView = createWebView();
        // The listener fields are filled before the clients are built and before any page loads,
        // so the clients see them from the first event.
        webViewCallback = getCommonWebViewClientCallBack();
        webChromeCallback = getCommonWebChromeClientCallBack();
        chromeClient = new ProgressChromeClient(activity);
        webClient = new PageEventClient(activity, webView, getCommonPostMessageCallBack());
        // Runs after both clients exist but before they are attached and before the first loadUrl,
        // so a subclass can adjust the web view before anything is loaded.
        onBeforeWebViewSetup();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webContainer.addView(webView);
        // Tapping the error view retries through reloadPage, which subclasses may override.
        loadingView.setOnErrorClickListener(new CommonLoadingView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                reloadPage();
            }
        });
        // A subclass that returns false from shouldLoadOnAttach must start loading itself, for
        // example through reloadPage or by setting pendingReload before onResume.
        if (shouldLoadOnAttach()) {
            loadPage();
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // webFrame is looked up here because applyUrlFlags below pads it.
        this.webFrame = findViewById(R.id.fg_web);
        if (!TextUtils.isEmpty(titleText)) {
            titleBar.setTitelText(titleText);
        }

        // The back button walks the web history first and finishes the activity only when there is
        // nothing to go back to.
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });

        applyUrlFlags(url);
    }

    protected void onInit() {}

    public void init(H5PageParams param) {
        // Order matters here: the layout must exist before views are found, and the params must be
        // applied before initTitleBar reads titleText and url and before initWebView loads the
        // url.
        inflate(activity, R.layout.view_common_h5, this);
        applyParams(param);
        initTitleBar();
        initWebView();
        onInit();
        // Registration is undone in onDestroy; until then update receives loader events.
        EventDispatcher.getInstance().addObserver(this);
    }

    /**
     * At most one style branch applies. They are checked in the order isfullscreen=1, touming=1,
     * justshowstatusbar=1, and each returns early. isHideLeft=1 is honoured only when none of
     * these match, and the default padding then follows. A null URL changes nothing.
     */
    protected void applyUrlFlags(String url) {

        if (url == null) {
            return;
        }

        // 全屏样式
        if (url.contains("isfullscreen=1")) {
            titleBar.setVisibility(View.GONE);
            // With isstatusbar=1, or below KitKat, content runs under the status bar with no top
            // padding; otherwise it is pushed down by the status bar height.
            if (url.contains("isstatusbar=1") || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webFrame.setPadding(0, 0, 0, 0);
                return;
            }
            webFrame.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
            return;
        }

        // 透明样式
        if (url.contains("touming=1")) {
            // The title bar stays laid out but has its colours cleared and its title and right
            // button hidden. The top padding below covers only the status bar, not the title bar
            // height.
            titleBar.setCustomStatusBarColor(ContextCompat.getColor(activity, com.pelraria.business.R.color.transparent));
            titleBar.setBackgroundColor(ContextCompat.getColor(activity, com.pelraria.business.R.color.transparent));
            titleBar.setRightImgBtnVisibility(View.INVISIBLE);
            titleBar.setTitleVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webFrame.setPadding(0, 0, 0, 0);
                return;
            }
            webFrame.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
            return;
        }

        // 只显示statusBar,隐藏titleBar
        if (url.contains("justshowstatusbar=1")) {
            webFrame.setPadding(0, 0, 0, 0);
            titleBar.hideTitleBar();
            return;
        }

        if (url.contains("isHideLeft=1")) {
            hideLeftButton = true;
            titleBar.setLeftSecondBtnVisible(false);
        }

        // 默认样式,根据titleBar上下边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example: with a visible title bar, a 72 px status bar and a title_bar_height of 144
            // px, the top padding is 216 px; with the title bar hidden it is 72 px. Below KitKat
            // the padding is left as inflated.
            int offsetTop;
            if (titleBar.getVisibility() == View.VISIBLE) {
                int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
                int titleHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
                offsetTop = statusBarHeight + titleHeight;
            } else {
                offsetTop = ScreenUtils.getStatusBarHeight(activity);
            }
            webFrame.setPadding(0, offsetTop, 0, 0);
        }
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        // Without a network, the error view is shown and nothing is loaded; onPageLoadStarted
        // fires only after loadUrl is actually issued.
        boolean netConnected = NetworkUtils.isNetworkAvailable(activity);
        if (netConnected) {
            loadingView.showLoading();
            webView.loadUrl(url);
            onPageLoadStarted();
        } else {
            loadingView.showError();
        }
    }

    public void onResume() {
        // A pending reload runs before the bridge is told the view appeared. webView.resume and
        // pause here are H5WebView's bridge notifications, not WebView.onResume or onPause.
        if (isResumable()) {
            reloadIfPending();
            webView.resume();
        }
    }

    public void onPause() {
        if (isResumable()) {
            webView.pause();
        }
    }

    /**
     * Override point for a web view subclass; it is called once per init.
     */
    protected H5WebView createWebView() {
        return new H5WebView(activity);
    }

    protected boolean shouldLoadOnAttach() {
        return true;
    }

    protected boolean isResumable() {
        return true;
    }

    protected void reloadPage() {
        loadPage();
    }

    /**
     * These three hooks default to null, which turns off forwarding in the inner clients;
     * getCommonPostMessageCallBack's value goes only to the H5WebViewClient constructor.
     */
    protected WebChromeBase getCommonPostMessageCallBack() {
        return null;
    }

    protected WebChromeHandler getCommonWebChromeClientCallBack() {
        return null;
    }

    protected H5PageListener getCommonWebViewClientCallBack() {
        return null;
    }

    /**
     * Uses a fresh H5PageParams, so url and title are whatever that class defaults to.
     */
    public void initDefault() {
        init(new H5PageParams());
    }

    /**
     * Called at each page start and finish, so the button tracks history as navigation happens.
     */
    private void updateBackButton() {
        titleBar.setLeftSecondBtnVisible(webView.canGoBack() && !hideLeftButton);
    }

    private void showErrorPage() {
        loadingView.showError();
        webView.loadUrl("");
    }

    /**
     * A failure in any step skips the remaining steps here but is only printed, so onDestroy still
     * goes on to release the loading view.
     */
    private void destroyWebView() {
        try {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置页面标题
    private void setH5Title(String title) {
        // A non-empty title from the params always wins over the page title.
        if (!TextUtils.isEmpty(titleText)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitelText("");
            return;
        }
        // An empty title, these two Chinese error-page titles ("page not found", "web page cannot
        // be opened") and about:blank all blank the title text instead of showing it.
        if (TextUtils.equals("找不到网页", title) || TextUtils.equals("网页无法打开", title) || TextUtils.equals("about:blank", title)) {
            titleBar.setTitelText("");
            return;
        }
        titleBar.setTitelText(title);
    }

    /**
     * 页面初始化结束前,允许子类配置webView, 在loadUrl前调用
     */
    protected void onBeforeWebViewSetup() {
    }

    /**
     * 页面开始加载
     */
    protected void onPageLoadStarted() {
    }

    /**
     * 隐藏加载框
     */
    protected void hideLoading() {
        loadingView.hideWithDelay();
    }

    /**
     * 如果标记了reload, 则刷新页面
     */
    protected void reloadIfPending() {
        // The flag is cleared before reloading, so one pending mark causes exactly one reload.
        if (pendingReload) {
            pendingReload = false;
            reloadPage();
        }
    }

    /**
     * The page start, finish and error events call the base class first, then update the back
     * button or show the error view, then forward to webViewCallback if one was supplied.
     */
    private class PageEventClient extends H5WebViewClient {

        PageEventClient(Activity activity, WebView webView, WebChromeBase mWebChromeClient) {
            super(activity, webView, mWebChromeClient);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            updateBackButton();
            if (webViewCallback != null) {
                webViewCallback.onPageFinished(webView, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (webViewCallback != null) {
                webViewCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
            if (webViewCallback != null) {
                webViewCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * The listener gets the first say. Only when it returns false, or when there is no
         * listener, does the base class decide: it keeps http and https in the web view and hands
         * other schemes to an external activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webViewCallback != null) {
                boolean overrided = webViewCallback.shouldOverrideUrlLoading(view, url);
                if (overrided) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Hides the loader and sets the title once progress reaches 100, and forwards console and
     * progress events to webChromeCallback.
     */
    private class ProgressChromeClient extends H5WebChromeClient {

        public ProgressChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (webChromeCallback != null) {
                webChromeCallback.onConsoleMessage(consoleMessage);
            }
            // The callback is only notified; the base class's return value decides whether the
            // message counts as handled.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                // For URLs carrying h5loadfinish=1, the loader stays up at 100 and is hidden later
                // through hideLoading, for example by action type 79 in update.
                if (!h5LoadFinished) {
                    hideLoading();
                }
                setH5Title(view.getTitle());
            }
            if (webChromeCallback != null) {
                webChromeCallback.onProgressChanged(view, newProgress);
            }
            // The tracker receives the container's own webView field, not the view argument.
            TrackerAgent.trackOnProgressChanged(webView, newProgress);
        }
    }

    /**
     * Unregisters first, so no loader event reaches this view while its web view and loading view
     * are being torn down.
     */
    public void onDestroy() {
        EventDispatcher.getInstance().deleteObserver(this);
        destroyWebView();
        loadingView.release();
    }

    /**
     * Arguments that are not ActionParam, and any other action types, are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ActionParam) {
            ActionParam action = (ActionParam) arg;
            // 78: 显示加载框, 79: 隐藏加载框
            switch (action.getType()) {
                case 78:
                    // Showing is limited to when this container's activity is on top, so
                    // containers in background activities sharing the dispatcher do not show a
                    // loader; hiding applies to every registered container.
                    if (ActivityStack.isTopActivity(activity)) {
                        loadingView.showLoading();
                    }
                    break;
                case 79:
                    hideLoading();
                    break;
            }
        }
    }
}

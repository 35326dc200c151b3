/*
 * Hosts an H5 page in a WebView below a configurable title bar. onCreate reads the intent extras
 * and the marker strings in the url, configures the title bar and padding, builds the WebView with
 * the two inner clients, and then loads either the inline html or the url. Those client callbacks
 * drive the loading view, the title and the second back button, and forward to optional hooks that
 * subclasses supply through the create* methods, which return null here. The activity also
 * observes the global EventDispatcher to show or hide the loading view, and on destroy it releases
 * the WebView and unregisters itself.
 */
package com.pelraria.busniess.nativeh5.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellelix.tracker.TrackerAgent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.busniess.nativeh5.view.widget.CommonLoadingView;
import com.pelraria.busniess.nativeh5.view.widget.H5WebChromeClient;
import com.pelraria.busniess.nativeh5.view.widget.H5WebView;
import com.pelraria.busniess.nativeh5.view.widget.H5WebViewClient;
import com.pelraria.busniess.nativeh5.webchrome.H5PageListener;
import com.pelraria.busniess.nativeh5.webchrome.WebChromeBase;
import com.pelraria.busniess.nativeh5.webchrome.WebChromeHandler;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.KeyboardUtils;
import com.pelraria.walkmonkey.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 通用h5容器页
 */
public class CommonH5Activity extends BaseActivity implements Observer {
    protected H5WebView webView;
    protected CommonLoadingView loadingView;

    protected TitleBar titleBar;
    protected String url, fromSource;
    private WebChromeHandler jsDialogHandler;
    private H5PageListener pageListener;
    private H5WebChromeClient chromeClient;
    private H5WebViewClient webViewClient;
    private LinearLayout webViewContainer;
    private FrameLayout webFrame;
    private String title, html;
    private boolean hideTitle, showShareBtn;
    protected boolean hideTitleLeft;

    private boolean forbidSlide;
    private boolean onBackForH5;
    /**
     * When the url carries this marker, a back press releases the WebView instead of navigating,
     * but only while the loading view is hidden.
     */
    private final String onBackForH5Key = "onbackForH5=1";
    /**
     * True when the url contains "h5loadfinish=1". Progress reaching 100 then does not hide the
     * loading view, so hiding is left to other hideLoadingView callers such as the type 79 event.
     */
    private boolean h5LoadFinished;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and readIntentExtras so that forbidSlide, which
        // shouldWrapContent negates, is already set when it is first needed.
        readSlideFlag();
        setContentView(R.layout.activity_native_h5);
        // Must come before setupTitleBar and initWebView, because both read url, title and
        // showShareBtn.
        readIntentExtras();
        setupTitleBar();
        initWebView();
        if (shouldLoadOnCreate()) {
            initLoad();
        }
    }


    @Override
    protected boolean shouldWrapContent() {
        return !forbidSlide;
    }

    /**
     * Returns false for a null or empty url rather than throwing.
     */
    private boolean urlContains(String key) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains(key);
        }
        return false;
    }

    /**
     * A non-empty title extra always wins, so page titles are ignored once one is given.
     * Error-page titles and "about:blank" clear the bar; for example, a page titled "about:blank"
     * leaves an empty title.
     */
    private void updateTitle(String pageTitle) {
        if (!TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(pageTitle) || "找不到网页".equals(pageTitle) || "网页无法打开".equals(pageTitle) || "about:blank".equals(pageTitle)) {
            titleBar.setTitelText("");
        } else if (hideTitle) {
            titleBar.setTitelText("");
        } else {
            titleBar.setTitelText(pageTitle);
        }
    }

    private void readSlideFlag() {
        Intent intent = getIntent();
        // Reads the extra directly into a local variable, because the url field is not filled
        // until readIntentExtras runs.
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            this.forbidSlide = url.contains("forbidSlide=1");
        }
    }

    private void initWebView() {
        webViewContainer = findViewById(R.id.webViewContainer);
        loadingView = findViewById(R.id.view_loading);
        // The WebView is created in code and added to the container so that releaseWebView can
        // detach it before destroying it.
        webView = new H5WebView(this);
        // The listener and handler are created before the clients, because the inner clients read
        // these fields on every callback.
        pageListener = createPageListener();
        jsDialogHandler = createJsDialogHandler();
        chromeClient = new ActivityChromeClient(this);
        webViewClient = new ActivityWebViewClient(this, webView, createJsBridge());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webViewContainer.addView(webView);
        loadingView.setOnErrorClickListener(new CommonLoadingView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                reload();
            }
        });
        // url may be null when only html was passed, hence the null check.
        if (url != null && url.contains("dogSpecialBg=1")) {
            loadingView.enableSpecialBg();
        }
        // Registration keeps a reference to this activity in the dispatcher, so onDestroy must
        // delete the observer.
        EventDispatcher.getInstance().addObserver(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        fromSource = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
        hideTitleLeft = intent.getBooleanExtra("hide_title_left", false);
        onBackForH5 = urlContains(onBackForH5Key);
        h5LoadFinished = urlContains("h5loadfinish=1");
    }

    private void initLoad() {
        doLoad();
    }

    /**
     * Reload entry point used by the error view's retry tap. Subclasses whose shouldLoadOnCreate
     * returns false must call it themselves to start the first load.
     */
    protected void reload() {
        initLoad();
    }

    private void doLoad() {
        loadContent();
    }

    /**
     * Inline html takes precedence over url and is loaded with "af" as the base URL. Without a
     * network connection nothing is loaded and the error view is shown directly.
     */
    private void loadContent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.showLoading();
            if (!TextUtils.isEmpty(html)) {
                webView.loadDataWithBaseURL("af", html, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        } else {
            loadingView.showError();
        }
    }

    private void updateBackButton() {
        // The second left button is shown only when the WebView has history and hideTitleLeft is
        // false.
        this.titleBar.setLeftSecondBtnVisible(webView.canGoBack() && !hideTitleLeft);
    }

    /**
     * Also clears the title, so a stale page title does not stay above the error view.
     */
    private void showErrorState() {
        loadingView.showError();
        titleBar.setTitelText("");
        webView.loadUrl("");
    }


    protected void setupTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        webFrame = findViewById(R.id.fg_web);
        // The "title_bar_back" extra hides the left image button.
        if (getIntent().getBooleanExtra("title_bar_back", false)) {
            titleBar.setLeftImgBtnVisible(false);
        }
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                // The keyboard is hidden first so it does not stay open over the previous page or
                // after finish.
                if (ScreenUtils.isKeyboardShown(CommonH5Activity.this)) {
                    ScreenUtils.hideKeyboard(CommonH5Activity.this);
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        String color = getIntent().getStringExtra("title_bar_bg");
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a missing '#'.
            titleBar.setBackgroundColor(Color.parseColor(color));
        }
        if (showShareBtn) {
            setupShareButton();
            onShareButtonShown();
        }
        // The url markers are checked in order: "isfullscreen=1" takes precedence over
        // "touming=1", and the else branch handles an ordinary title bar.
        if (url != null) {
            if (url.contains("KeyBoardAdjust=1")) {
                KeyboardUtils.setSoftInputAdjust(this, false);
            }
            if (url.contains("isfullscreen=1")) {
                titleBar.setVisibility(View.GONE);
                // In fullscreen, content starts at the top edge when "isstatusbar=1" is present or
                // on pre-KitKat; otherwise it is pushed down by the status bar height.
                if (url.contains("isstatusbar=1") || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webFrame.setPadding(0, 0, 0, 0);
                } else {
                    webFrame.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                }
            } else if (url.contains("touming=1")) {//设置标题栏透明
                // A transparent bar, with its right button and title hidden, lets the page show
                // through; the padding below keeps content clear of the status bar.
                titleBar.setCustomStatusBarColor(ContextCompat.getColor(this, com.pelraria.business.R.color.transparent));
                titleBar.setBackgroundColor(ContextCompat.getColor(this, com.pelraria.business.R.color.transparent));
                titleBar.setRightImgBtnVisibility(View.INVISIBLE);
                titleBar.setTitleVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webFrame.setPadding(0, 0, 0, 0);
                } else {
                    webFrame.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                }
            } else {
                if (url.contains("isHideLeft=1")) {
                    // Setting hideTitleLeft here also keeps updateBackButton from showing the
                    // button again later.
                    hideTitleLeft = true;
                    titleBar.setLeftSecondBtnVisible(false);
                }
                // add the status bar height on top of the existing padding
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webFrame.setPadding(0, webFrame.getPaddingTop() + ScreenUtils.getStatusBarHeight(this), 0, 0);
                }
            }
        }
    }

    private void setupShareButton() {
    }

    //--------------------------------------------callbacks and outside interface-------------------------------------------------
    protected void hideLoadingView() {
        loadingView.hideWithDelay();
    }

    /**
     * The three create* hooks return null here, so every callback in the inner clients null-checks
     * them before forwarding.
     */
    protected H5PageListener createPageListener() {
        return null;
    }

    protected WebChromeHandler createJsDialogHandler() {
        return null;
    }

    protected WebChromeBase createJsBridge() {
        return null;
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected void onShareButtonShown() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lets the optional handler consume alert and confirm dialogs by returning true; otherwise the
     * base client's handling runs.
     */
    private class ActivityChromeClient extends H5WebChromeClient {
        public ActivityChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (jsDialogHandler != null) {
                if (jsDialogHandler.onJsAlert(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (jsDialogHandler != null) {
                if (jsDialogHandler.onJsConfirm(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% the loading view is hidden unless h5LoadFinished is set, and the title is
            // refreshed from the page. The handler and tracker still receive every progress value.
            if (newProgress >= 100) {
                if (!h5LoadFinished) {
                    hideLoadingView();
                }
                updateTitle(view.getTitle());
            }
            if (jsDialogHandler != null) {
                jsDialogHandler.onProgressChanged(view, newProgress);
            }
            TrackerAgent.trackOnProgressChanged(webView, newProgress);
        }
    }

    /**
     * Each page callback calls super first, then refreshes the back button, then forwards to the
     * optional page listener.
     */
    private class ActivityWebViewClient extends H5WebViewClient {
        ActivityWebViewClient(Activity context, WebView webView, WebChromeBase bridge) {
            super(context, webView, bridge);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateBackButton();
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (pageListener != null) {
                pageListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error replaces the page with the error view, whose retry tap calls reload.
            showErrorState();
            if (pageListener != null) {
                pageListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (pageListener != null) {
                // The page listener gets first refusal on each navigation; the base client decides
                // only when it returns false or is absent.
                if (pageListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is forwarded to the chrome client.
        if (requestCode == 1) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // With the marker present and the loading view hidden, back releases the WebView and the
        // activity stays open. While loading is visible, normal history navigation applies.
        if (onBackForH5 && loadingView.getVisibility() != View.VISIBLE) {
            webView.release();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView, then stops the loading animation, then unregisters, so later
        // dispatcher events cannot reach a destroyed view.
        releaseWebView();
        loadingView.release();
        EventDispatcher.getInstance().deleteObserver(this);
    }

    private void releaseWebView() {
        try {
            // The view is detached from its container before stopLoading and destroy. Exceptions
            // are caught and printed so onDestroy still goes on to the loading view and the
            // dispatcher.
            webViewContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Type 78 shows the loading view only when this activity is on top of the stack. Type 79
        // calls hideLoadingView in every registered instance, and that call still respects the 500
        // ms minimum and leaves an error view in place.
        if (arg instanceof ActionParam) {
            int type = ((ActionParam) arg).getType();
            if (type == 78) {
                if (ActivityStack.isTopActivity(CommonH5Activity.this)) {
                    loadingView.showLoading();
                }
            } else if (type == 79) {
                hideLoadingView();
            }
        }
    }
}

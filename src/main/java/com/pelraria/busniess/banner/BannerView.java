/*
 * Hosts the home banner web page inside the shared H5 container and is built through create with
 * the banner's jump URL. Nothing loads on attach: the first onResume performs the initial load,
 * and later resumes only resume the web view. Observed ActionParam events trigger either a refresh
 * or a reload that first clears the web cache. Each load appends a timeToken that changes about
 * once an hour, so repeated loads within that window request the same URL.
 */
package com.pelraria.busniess.banner;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.nativeh5.helper.WebCacheHelper;
import com.pelraria.busniess.nativeh5.view.widget.H5ContainerView;
import com.pelraria.busniess.nativeh5.view.widget.H5WebView;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.Observable;

public class BannerView extends H5ContainerView {

    /**
     * True until loadHomeUrl first runs; onResume uses it to choose between an initial load and
     * resuming the web view.
     */
    private boolean pendingInitialLoad = true;
    private boolean resumed;
    private String jumpUrl;

    public BannerView(Context context) {
        super(context);
    }

    public static BannerView create(Context context,Banner banner){
        BannerView bannerView = new BannerView(context);
        bannerView.jumpUrl = banner.getJump_url();
        bannerView.initDefault();
        return bannerView;
    }

    /**
     * Returns "" for an empty url and the url unchanged for an empty value. Otherwise it appends
     * the pair with & or ?, depending on whether a query already exists, without encoding the
     * value.
     */
    private String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(value)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&" + key + "=" + value;
        } else {
            url = url + "?" + key + "=" + value;
        }
        return url;
    }

    /**
     * 处理状态栏颜色问题
     */
    private void applyStyle() {
        //只有在API19以上（4.4及以上）才添加渐变，才做这样的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webFrame.setBackgroundResource(R.drawable.gradient);
            //设置状态栏高度的占位
            int statusBarHeight = ScreenUtils.getStatusBarHeight((Context) activity);
            webFrame.setPadding(0, statusBarHeight, 0, 0);
        } else {
            webFrame.setPadding(0, 0, 0, 0);
        }
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 加载首页banner
     */
    private void loadHomeUrl() {
        pendingInitialLoad = false;
        if (NetworkUtils.isNetworkAvailable(activity)) {
            long lastRequestTime = SpUtils.getLong2("home_huodong_expire_time_key", 0L);
            //时间失效
            if (Math.abs(System.currentTimeMillis() - lastRequestTime) > (3600 * 1000)) {
                lastRequestTime = System.currentTimeMillis();
                SpUtils.putLong2("home_huodong_expire_time_key", lastRequestTime);
            }
            String url = appendParam(jumpUrl, "timeToken", String.valueOf(lastRequestTime));
            // A content height of 0 means nothing has rendered yet, so the loading or error view
            // appears only then and existing content stays visible during a refresh.
            if (webView.getContentHeight() == 0) {
                loadingView.showLoading();
            }
            webView.loadUrl(url);
            applyUrlFlags(url);
        } else {
            if (webView.getContentHeight() == 0) {
                loadingView.showError();
            }
        }
    }

    @Override
    protected void onInit() {
        applyStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        reloadIfPending();
        if (pendingInitialLoad){
            loadHomeUrl();
        } else {
            webView.onResume();
            webView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is set on the first onResume and never cleared here, so pausing before any
        // resume leaves the web view untouched.
        if (resumed){
            webView.pause();
            webView.onPause();
        }
    }

    @Override
    protected H5WebView createWebView(){
        H5WebView h5WebView = new H5WebView(activity);
        // LOAD_DEFAULT lets HTTP caching apply, which pairs with the timeToken URL that stays the
        // same within each hour.
        h5WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        return h5WebView;
    }

    @Override
    protected boolean shouldLoadOnAttach() {
        return false;
    }

    @Override
    protected boolean isResumable() {
        return false;
    }

    @Override
    protected void reloadPage() {
        loadHomeUrl();
    }

    public void refresh() {
        loadHomeUrl();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof ActionParam) {
            ActionParam actionParam = (ActionParam) data;
            int type = actionParam.getType();
            // For type 13, the reload is deferred by setting pendingReload when
            // ActivityStack.isTopActivity reports this activity. Otherwise the web cache is
            // cleared and the page reloads at once. The other listed types only refresh.
            if (type == 13) {
                if (ActivityStack.isTopActivity(activity)) {
                    pendingReload = true;
                } else {
                    WebCacheHelper.clearWebViewCache(activity, webView);
                    reloadPage();
                }
            } else if (type == 2
                    || type == 6
                    || type == 12
                    || type == 16
                    || type == 18
                    ) {
                refresh();
            }
        }
    }
}

package com.pelraria.busniess.nativeh5;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.handler.NativeRequestHelper;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.walkmonkey.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the H5 jobs rest on: the URL flags of the container, the namespace dispatch of
 * postMessage, sync and async answers, unknown methods, the native request whitelist, the file
 * chooser hand-on, the error view and the ad bridge's verify-code shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class H5BridgeRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
    }

    @After
    public void tearDown() {
        android.shadow.branch.g.a.errorCode = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void urlFlagsShapeTheContainer() throws Exception {
        CommonH5Activity plain = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(plain);
        shadowOf(webView).setCanGoBack(true);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, UrlConstants.helpUrl);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.titleBar).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.iv_titleBarWidget_leftSecondBtn).getVisibility());

        CommonH5Activity hideLeft = H5JobsTest.openPage(UrlConstants.helpUrl + "?isHideLeft=1").get();
        WebView hideLeftView = H5JobsTest.webView(hideLeft);
        shadowOf(hideLeftView).setCanGoBack(true);
        shadowOf(hideLeftView).getWebViewClient().onPageFinished(hideLeftView, UrlConstants.helpUrl);
        assertEquals(View.GONE, hideLeft.findViewById(R.id.iv_titleBarWidget_leftSecondBtn).getVisibility());

        CommonH5Activity fullScreen = H5JobsTest.openPage(UrlConstants.noticeWebUrl).get();
        assertEquals(View.GONE, fullScreen.findViewById(R.id.titleBar).getVisibility());
        assertEquals(0, fullScreen.findViewById(R.id.fg_web).getPaddingTop());

        // h5loadfinish=1: full progress keeps the loading view, the page's finish event hides it
        CommonH5Activity waits = H5JobsTest.openPage(UrlConstants.helpUrl + "?h5loadfinish=1").get();
        WebView waitsView = H5JobsTest.webView(waits);
        shadowOf(waitsView).getWebChromeClient().onProgressChanged(waitsView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, waits.findViewById(R.id.view_loading).getVisibility());
        EventDispatcher.getInstance().postEvent(79);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, waits.findViewById(R.id.view_loading).getVisibility());

        // onbackForH5=1: once loaded, back goes to the page instead of closing
        CommonH5Activity backToPage = H5JobsTest.openPage(UrlConstants.helpUrl + "?onbackForH5=1").get();
        WebView backView = H5JobsTest.webView(backToPage);
        AppTestEnv.postMessage(backView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"onBackFinish\"},\"callback\":\"onBack\"}");
        shadowOf(backView).getWebChromeClient().onProgressChanged(backView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backToPage.onBackPressed();
        assertFalse(backToPage.isFinishing());
        H5JobsTest.answer(backView, "handle", "onBack");
    }

    /** Page types the app names no tab for go to openByType's default: the walk tab, from the background only. */
    @Test
    public void otherPageTypesOpenTheWalkTabFromTheBackground() {
        ActivityController<CommonH5Activity> page = H5JobsTest.openPage(UrlConstants.helpUrl);
        WebView webView = H5JobsTest.webView(page.get());
        String call = "{\"method\":\"changeToAppPageAsync\",\"params\":{\"type\":13},\"callback\":\"cbPage\"}";
        shadowOf(app).clearNextStartedActivities();
        AppTestEnv.postMessage(webView, call);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        page.pause().stop();
        AppTestEnv.postMessage(webView, call);
        idle();
        assertEquals("switch_page_walk", AppTestEnv.started(null, MainActivity.class).getStringExtra("to_switch_page"));
    }

    @Test
    public void postMessageDispatchesByNamespaceAndAnswersSyncOrAsync() throws Exception {
        CommonH5Activity activity = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(activity);

        JSONObject sync = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"ad.imageSync\",\"params\":{}}"));
        assertEquals(1, sync.getInt("code"));
        assertTrue(sync.has("data"));

        JSONObject has = new JSONObject(AppTestEnv.postMessage(webView,
                "{\"method\":\"SHBridge.hasNativeMethod\",\"target\":\"ad.videoAsync\"}"));
        assertTrue(has.getJSONObject("data").getBoolean("have"));
        JSONObject hasNot = new JSONObject(AppTestEnv.postMessage(webView,
                "{\"method\":\"SHBridge.hasNativeMethod\",\"target\":\"ad.getInfoSync\"}"));
        assertFalse(hasNot.getJSONObject("data").getBoolean("have"));

        JSONObject async = new JSONObject(AppTestEnv.postMessage(webView,
                "{\"method\":\"getPollingDataAsync\",\"params\":{},\"callback\":\"cbPoll\"}"));
        assertEquals(1, async.getInt("code"));
        assertFalse(async.has("data"));
        JSONObject later = H5JobsTest.answer(webView, "handle", "cbPoll");
        assertEquals(1, later.getInt("code"));

        for (String unknown : new String[]{"noSuchSync", "ad.getInfoSync", "other.getInfoSync", "getPageId"}) {
            JSONObject answer = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"" + unknown + "\",\"params\":{}}"));
            assertEquals(unknown, 2, answer.getInt("code"));
            assertEquals("method undefined", answer.getString("message"));
        }
    }

    @Test
    public void nativeRequestsGoOnlyToTheAppsHosts() throws Exception {
        assertTrue(NativeRequestHelper.isHostInWhiteList(UrlConstants.selectBonusUrl));
        assertFalse(NativeRequestHelper.isHostInWhiteList("https://example.org/api"));
        assertFalse(NativeRequestHelper.isHostInWhiteList(""));

        CommonH5Activity activity = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(activity);
        AppTestEnv.postMessage(webView, "{\"method\":\"nativeRequestAsync\",\"params\":{\"url\":\"https://example.org/api\"},"
                + "\"callback\":\"cbReq\",\"failCallback\":\"cbReqErr\"}");
        JSONObject refused = H5JobsTest.answer(webView, "handleErr", "cbReqErr");
        assertEquals("接口host不在白名单内", refused.getString("message"));
        AppTestEnv.postMessage(webView, "{\"method\":\"uploadNewsIntoScreenLogAsync\",\"params\":{\"url\":\"https://example.org/log\",\"show\":[]},"
                + "\"callback\":\"cbLog\",\"failCallback\":\"cbLogErr\"}");
        H5JobsTest.answer(webView, "handleErr", "cbLogErr");
    }

    @Test
    public void fileChooserResultReachesThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public picture folder lies in the external storage; the file
        // provider's roots, cached process-wide, are those of this test's storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        AppTestEnv.clearFileProviderRoots();
        CommonH5Activity activity = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(activity);
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, (WebChromeClient.FileChooserParams) null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, (WebChromeClient.FileChooserParams) null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull("a cancelled chooser hands the page no file", received[0]);
    }

    @Test
    public void withoutNetworkThePageShowsTheErrorViewAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonH5Activity activity = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        AppTestEnv.click(activity.findViewById(R.id.rl_error));
        assertEquals(UrlConstants.helpUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error).getVisibility());

        // the retried load fails after its progress reached 100, and the blank page it loads reaches 100 too
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_FAILED", UrlConstants.helpUrl);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        AppTestEnv.idleFor(1000);
        assertTrue("the error view and its retry stay", activity.findViewById(R.id.rl_error).isShown());
    }

    @Test
    public void rewardVideoAnswersAndTheVerifyCodeShortcut() throws Exception {
        CommonH5Activity activity = H5JobsTest.openPage(UrlConstants.helpUrl).get();
        WebView webView = H5JobsTest.webView(activity);
        android.shadow.branch.g.a.errorCode = 3;
        AppTestEnv.postMessage(webView, "{\"method\":\"ad.videoAsync\",\"params\":{\"position\":\"achievementvideo\"},\"callback\":\"cbFail\"}");
        assertEquals(-1, H5JobsTest.answer(webView, "handle", "cbFail").getJSONObject("data").getInt("code"));

        SpUtils.putBoolean2("polling_verify_code_onff", true);
        AppTestEnv.postMessage(webView, "{\"method\":\"ad.videoAsync\",\"params\":{\"position\":\"achievementvideo\"},\"callback\":\"cbShort\"}");
        assertEquals(0, H5JobsTest.answer(webView, "handle", "cbShort").getJSONObject("data").getInt("code"));
    }
}

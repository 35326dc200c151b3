package com.pelraria.busniess.nativeh5;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.banner.BannerView;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.walkmonkey.R;
import com.pelraria.walkmonkey.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 jobs: pages opened the way the app opens them, the page's side of the _SHBridge object
 * played by the test (postMessage with the page's JSON), the answers read from the javascript:
 * calls the bridge sends back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class H5JobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
    }


    static ActivityController<CommonH5Activity> openPage(String url) {
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.startH5ActivityWithUrl(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonH5Activity.class, intent).setup();
    }

    static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    /** Waits for the bridge's answer to the callback name and returns its JSON. */
    static JSONObject answer(final WebView webView, final String handler, final String callback) throws Exception {
        AppTestEnv.waitFor("the answer to " + callback, new Callable<Boolean>() {
            public Boolean call() {
                String s = shadowOf(webView).getLastEvaluatedJavascript();
                return s != null && s.startsWith("javascript:SHBridge." + handler + "(") && s.contains("\"" + callback + "\"");
            }
        });
        String s = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')));
    }

    @Test
    public void openPageGoesThroughTheLoginGateLoadsTheUrlAndGoesBack() {
        PageNavigator.openRewardPage(app);
        Intent gate = AppTestEnv.started(null, LoginActivity.class);
        assertEquals(3, gate.getIntExtra("login_from", 0));

        AppTestEnv.login();
        PageNavigator.openRewardPage(app);
        Intent page = AppTestEnv.started(null, CommonH5Activity.class);
        assertEquals(UrlConstants.webUrlFullScreen, page.getStringExtra("url"));
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, page).setup().get();
        WebView webView = webView(activity);
        assertEquals(UrlConstants.webUrlFullScreen, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.titleBar).getVisibility());

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerViewLoadsItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner();
        banner.setJump_url(UrlConstants.activityUrl);
        BannerView view = BannerView.create(host, banner);
        view.onResume();
        String loaded = shadowOf((WebView) ((ViewGroup) view.findViewById(R.id.webViewContainer)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(UrlConstants.activityUrl + "&timeToken="));
    }

    @Test
    public void syncCallsAnswerInThePostMessageData() throws Exception {
        AppTestEnv.login();
        CommonH5Activity activity = openPage(UrlConstants.helpUrl).get();
        WebView webView = webView(activity);

        JSONObject info = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"getInfoSync\",\"params\":{}}"));
        assertEquals(1, info.getInt("code"));
        JSONObject user = info.getJSONObject("data");
        assertEquals("1", user.getString("isLogin"));
        assertEquals("1", user.getString("istourists"));
        assertEquals(AccountManager.getInstance(app).getInviteCode(), user.getString("inviteCode"));
        // the manifest's version
        assertEquals("1.0.0", user.getString("ver"));

        AppTestEnv.postMessage(webView, "{\"method\":\"setCacheSync\",\"params\":{\"key\":\"k1\",\"value\":\"v1\",\"bindAccid\":\"1\"}}");
        JSONObject cache = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"getCacheSync\",\"params\":{\"key\":\"k1\",\"bindAccid\":\"1\"}}"));
        assertEquals("v1", cache.getJSONObject("data").getString("result"));
        assertEquals("v1", SpUtils.getString3("k1" + AccountManager.getInstance(app).getAccid(), ""));

        JSONObject bar = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"getBarHeightSync\",\"params\":{}}"));
        assertTrue(bar.getJSONObject("data").has("height"));
        JSONObject net = new JSONObject(AppTestEnv.postMessage(webView, "{\"method\":\"getNetworkStatusSync\",\"params\":{}}"));
        assertTrue(net.getJSONObject("data").has("status"));

        JSONObject apps = new JSONObject(AppTestEnv.postMessage(webView,
                "{\"method\":\"appDownloadStatusSync\",\"params\":{\"package_list_and\":[\"com.example.none\"]}}"));
        JSONObject app0 = apps.getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals("com.example.none", app0.getString("pkgName"));
        assertEquals(0, app0.getInt("status"));

        AppTestEnv.postMessage(webView, "{\"method\":\"goToViewLoginSync\",\"params\":{}}");
        AppTestEnv.started(null, LoginActivity.class);

        View loading = activity.findViewById(R.id.view_loading);
        AppTestEnv.postMessage(webView, "{\"method\":\"h5LoadFinishSync\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, loading.getVisibility());
        AppTestEnv.postMessage(webView, "{\"method\":\"startLoadingSync\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void asyncCallsAnswerThroughHandle() throws Exception {
        AppTestEnv.login();
        CommonH5Activity activity = openPage(UrlConstants.helpUrl).get();
        WebView webView = webView(activity);

        JSONObject sent = new JSONObject(AppTestEnv.postMessage(webView,
                "{\"method\":\"accountGoldInfoAsync\",\"params\":{},\"callback\":\"cbGold\",\"failCallback\":\"cbGoldErr\"}"));
        assertEquals(1, sent.getInt("code"));
        JSONObject gold = answer(webView, "handle", "cbGold");
        assertTrue(gold.getJSONObject("data").has("money"));
        assertTrue(gold.getJSONObject("data").has("gold"));

        AppTestEnv.postMessage(webView, "{\"method\":\"copyAsync\",\"params\":{\"text\":\"INVITE42\"},\"callback\":\"cbCopy\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppTestEnv.postMessage(webView, "{\"method\":\"changeToAppPageAsync\",\"params\":{\"type\":4},\"callback\":\"cbPage\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent tab = AppTestEnv.started(null, MainActivity.class);
        assertEquals("switch_page_mine", tab.getStringExtra("to_switch_page"));

        AppTestEnv.postMessage(webView, "{\"method\":\"nativeRequestAsync\",\"params\":{\"url\":\""
                + UrlConstants.selectBonusUrl + "\",\"params\":{}},\"callback\":\"cbReq\",\"failCallback\":\"cbReqErr\"}");
        JSONObject proxied = answer(webView, "handle", "cbReq");
        assertTrue(new JSONObject(proxied.getJSONObject("data").getString("result")).has("code"));

        AppTestEnv.postMessage(webView, "{\"method\":\"toOpenAppAsync\",\"params\":{\"pkgName\":\"com.example.none\"},"
                + "\"callback\":\"cbOpen\",\"failCallback\":\"cbOpenErr\"}");
        JSONObject refused = answer(webView, "handleErr", "cbOpenErr");
        assertEquals(3, refused.getInt("code"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestEnv.postMessage(webView, "{\"method\":\"savePictureAsync\",\"params\":{\"url\":\"https://localhost:18443/media/share.png\"},"
                + "\"callback\":\"cbSave\",\"failCallback\":\"cbSaveErr\"}");
        answer(webView, "handle", "cbSave");
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.default_qid));
        assertEquals(1, album.listFiles().length);

        // the walk picture goes to WeChat (the stand-in takes the share); the page hears code 0
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String picture = "data:image/png;base64," + Base64.encodeToString(
                pngBytes(), Base64.NO_WRAP);
        AppTestEnv.postMessage(webView, new JSONObject().put("method", "shareWalkPictureAsync").put("callback", "cbShare")
                .put("params", new JSONObject().put("content", picture).put("type", "0")).toString());
        assertEquals(0, answer(webView, "handle", "cbShare").getJSONObject("data").getInt("code"));

        AppTestEnv.postMessage(webView, "{\"method\":\"userLogOffAsync\",\"params\":{},\"callback\":\"cbOff\"}");
        AppTestEnv.idleFor(0);
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals("switch_page_mine", AppTestEnv.started(null, MainActivity.class).getStringExtra("to_switch_page"));
    }

    @Test
    public void setUserInfoLogsInWithThePagesLoginAnswer() throws Exception {
        CommonH5Activity activity = openPage(UrlConstants.helpUrl).get();
        WebView webView = webView(activity);
        JSONObject userinfos = new JSONObject()
                .put("code", "0")
                .put("data", new JSONObject().put("login_token", "tok-from-page").put("invite_code", "ABC")
                        .put("userinfo", new JSONObject().put("accid", "777").put("mobile", "13710000199")
                                .put("info", new JSONArray().put(new JSONObject().put("usertype", "1")
                                        .put("accountname", "13710000199").put("nickname", "page user")))));
        AppTestEnv.postMessage(webView, new JSONObject().put("method", "setUserInfoAsync").put("callback", "cbUser")
                .put("params", new JSONObject().put("type", 1).put("userinfos", userinfos.toString())).toString());
        answer(webView, "handle", "cbUser");
        AccountManager accounts = AccountManager.getInstance(app);
        assertTrue(accounts.isLoggedIn());
        assertEquals("777", accounts.getAccid());
        assertEquals("tok-from-page", accounts.getLoginTokenIfOnline());
        assertEquals("page user", accounts.getNickname());
    }

    @Test
    public void adVideoAndRewardDialogsAnswerThePage() throws Exception {
        AppTestEnv.login();
        CommonH5Activity activity = openPage(UrlConstants.helpUrl).get();
        WebView webView = webView(activity);

        AppTestEnv.postMessage(webView, "{\"method\":\"ad.videoAsync\",\"params\":{\"position\":\"walkRewardVideo\"},\"callback\":\"cbVideo\"}");
        JSONObject video = answer(webView, "handle", "cbVideo");
        assertEquals(0, video.getJSONObject("data").getInt("code"));

        AppTestEnv.postMessage(webView, "{\"method\":\"ad.videoConfirmAsync\",\"params\":{\"position\":\"rewardvideosport\",\"gold\":50},\"callback\":\"cbConfirm\"}");
        final Dialog confirm = shown(null);
        AppTestEnv.postMessage(webView, "{\"method\":\"ad.dialogAsync\",\"params\":{\"position\":\"popcurrenccy\",\"gold\":30},\"callback\":\"cbDialog\"}");
        shown(confirm);
    }

    private static byte[] pngBytes() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits for a reward dialog other than the one given to show. */
    private static Dialog shown(final Dialog before) {
        AppTestEnv.waitFor("the reward dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void subscribedEventsReachThePage() throws Exception {
        ActivityController<CommonH5Activity> controller = openPage(UrlConstants.helpUrl);
        WebView webView = webView(controller.get());
        AppTestEnv.postMessage(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"viewDidAppear\"},\"callback\":\"onShow\"}");
        AppTestEnv.postMessage(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"viewDisAppear\"},\"callback\":\"onHide\"}");
        AppTestEnv.postMessage(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"appDidAppear\"},\"callback\":\"onApp\"}");

        controller.pause();
        assertNotNull(answer(webView, "handle", "onHide"));
        controller.resume();
        assertNotNull(answer(webView, "handle", "onShow"));
        EventDispatcher.getInstance().postEventWithData(4, Boolean.TRUE);
        assertNotNull(answer(webView, "handle", "onApp"));
    }

    @Test
    public void appDownloadFromThePageReportsProgressAndStatus() throws Exception {
        CommonH5Activity activity = openPage(UrlConstants.helpUrl).get();
        final WebView webView = webView(activity);
        AppTestEnv.postMessage(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"downloadingApp\"},\"callback\":\"onDownload\"}");
        AppTestEnv.postMessage(webView, "{\"method\":\"downloadAppAsync\",\"params\":{\"url\":\"https://localhost:18443/media/game.png\",\"pkg\":\"com.example.game\"},\"callback\":\"cbDl\"}");
        AppTestEnv.waitFor("a file that is not the app's package fails", new Callable<Boolean>() {
            public Boolean call() {
                String s = shadowOf(webView).getLastEvaluatedJavascript();
                return s != null && s.contains("\"onDownload\"") && s.contains("\"status\":4");
            }
        });
        AppTestEnv.postMessage(webView, "{\"method\":\"downloadAppAsync\",\"params\":{\"url\":\"https://localhost:18443/media/game.apk\",\"pkg\":\"com.example.game\"},\"callback\":\"cbDl\"}");
        AppTestEnv.waitFor("the download is installed", new Callable<Boolean>() {
            public Boolean call() {
                String s = shadowOf(webView).getLastEvaluatedJavascript();
                return s != null && s.contains("\"onDownload\"") && s.contains("\"status\":3");
            }
        });

        AppTestEnv.postMessage(webView, "{\"method\":\"getAppStatusV2Async\",\"params\":{\"package_name\":\"com.example.game\",\"url\":\"https://localhost:18443/media/game.png\"},\"callback\":\"cbStatus\"}");
        assertEquals("1", answer(webView, "handle", "cbStatus").getJSONObject("data").getString("status"));

        AppTestEnv.postMessage(webView, "{\"method\":\"toGetAppInstallStatusAsync\",\"params\":{\"package_name\":\"com.example.game\"},\"callback\":\"cbInstalled\"}");
        assertEquals(0, answer(webView, "handle", "cbInstalled").getJSONObject("data").getInt("status"));

        AppTestEnv.postMessage(webView, "{\"method\":\"openLiteAppAsync\",\"params\":{\"path\":\"pages/a\",\"originalId\":\"gh_1\"},\"callback\":\"cbLite\"}");
        assertEquals(1, answer(webView, "handle", "cbLite").getInt("data"));
        AppTestEnv.started(null, WXEntryActivity.class);
    }
}

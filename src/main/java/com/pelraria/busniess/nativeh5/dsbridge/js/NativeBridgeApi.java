/*
 * Lets an in-app web page call native features through JavascriptInterface methods on one object
 * tied to the host activity. Methods ending in Sync return a JSONObject or nothing at once, while
 * Async methods take a DsBridgeCallback and answer through completeWithData, complete or fail,
 * sometimes later from listener callbacks and sometimes not at all. Arguments usually arrive under
 * a "params" key of the request object. Most handlers read those arguments and forward them to a
 * singleton manager, a navigation helper or a numbered event on EventDispatcher. The activity and
 * pageId are the only state held here, and pageId is written by the page and read back by native
 * code through getPageId.
 */
package com.pelraria.busniess.nativeh5.dsbridge.js;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.crypto.ParamCodec;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.business.analytics.report.SocketReporter;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.business.utils.PackageUtils;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.helper.LoginResultHandler;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.bean.H5AppInfo;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.nativeh5.handler.AppInstallStatusChecker;
import com.pelraria.busniess.nativeh5.handler.NativeRequestHelper;
import com.pelraria.busniess.nativeh5.handler.NewsScreenLogUploader;
import com.pelraria.busniess.nativeh5.handler.PictureSaver;
import com.pelraria.busniess.nativeh5.helper.MiniProgramLauncher;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.polling.ConfigPoller;
import com.pelraria.busniess.walk.manager.SilentDownloadManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.share.ShareImageSaver;
import com.pelraria.busniess.walk.share.WebShareHandler;
import com.pelraria.common.notify.SmallTargetNotifyManager;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.common.notify.WeatherNotifyManager;
import com.pelraria.common.support.CalendarHelper;
import com.pelraria.common.support.CalendarReminder;
import com.pelraria.common.view.widget.dialog.NewUserDialog;
import com.pelraria.common.view.widget.dialog.TwoButtonBottomDialog;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SystemUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.xm.d_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method marked JavascriptInterface is reachable from the page, so its name and its
 * Sync or Async suffix must match what the page calls; getPageId and the private helpers have no
 * such mark and stay native-only.
 */
public class NativeBridgeApi {
    /**
     * Host screen used for dialogs, navigation, installs and finish; isActivityGone checks it
     * before any dialog is shown.
     */
    private Activity activity;
    /**
     * Null until the page calls userPagePathAsync with a "params" object, after which it holds the
     * last "id" sent, or an empty string if that key was absent.
     */
    private String pageId;

    public NativeBridgeApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a location request and answers the callback only after LocationHelper reports
     * success, reading city and district back from CommonParams; the district is sent under the
     * key "country". If building the JSON throws, the error is printed and the callback gets no
     * answer.
     */
    private void sendLocation(DsBridgeCallback callback) {
        LocationHelper.getInstance().locate(new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("city", CommonParams.getCity());
                    result.put("country", CommonParams.getDistrict());
                    callback.completeWithData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // A failed locate ends the request with a fixed message instead of data.
                callback.fail("定位出错");
            }

            @Override
            public void onLocationChanged2() {

            }
        });
    }

    /**
     * Turns the launcher's boolean into 1 or 0 so the page receives a number, for example 1 when
     * the launch call returns true.
     */
    private void openLiteApp(DsBridgeCallback callback, String path, String originalId) {
        callback.completeWithData(MiniProgramLauncher.launchMiniProgram(activity, path, originalId) ? 1 : 0);
    }

    /**
     * isDestroyed exists only from API 17, so older devices are judged by isFinishing alone; both
     * dialog paths call this to avoid showing a window on a closing activity.
     */
    private boolean isActivityGone() {
        return activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

    /**
     * Builds a snapshot of account, app, location, step, theme and push state in one object;
     * boolean flags are sent as the strings "1" or "0". If any lookup throws, the fields put
     * before it stay and the partial object is still returned. The "isLogin" value comes from
     * CommonParams.isVip.
     */
    @JavascriptInterface
    public JSONObject getInfoSync(JSONObject object) {
        JSONObject result = new JSONObject();
        try {
            AccountManager accountManager = AccountManager.getInstance(activity);
            result.put("nick", accountManager.getNickname());
            result.put("image", accountManager.getAvatarUrl());
            result.put("istourists", accountManager.isGuest() ? "1" : "0");
            result.put("ver", CommonParams.getVersionName());
            result.put("isLogin", CommonParams.isVip() ? "1" : "0");
            result.put("qid", ChannelHelper.getChannel(activity));
            result.put("position", CommonParams.getProvince());
            result.put("city", CommonParams.getCity());
            result.put("country", CommonParams.getDistrict());
            result.put("inviteCode", accountManager.getInviteCode());
            result.put("step", StepManager.getInstance().getTodayStep());
            result.put("timeType", StepManager.getInstance().getDayMode());
            result.put("themestyle", ThemeManager.getInstance().getThemeStyle());
            result.put("pushStatus", NotificationUtils.isNotificationEnabled(activity) ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads "params.package_list_and" as a list of package names and returns the download
     * manager's status for them under "data". For ["a", "b"] the list holds both strings in that
     * order; an empty or missing array, or a missing "params" object, returns an empty object
     * because the failure is caught.
     */
    @JavascriptInterface
    public JSONObject appDownloadStatusSync(JSONObject object) {
        JSONObject result = new JSONObject();
        JSONObject params = null;
        try {
            params = object.optJSONObject("params");
            JSONArray tmpJsonArray = params.optJSONArray("package_list_and");
            if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                List<String> pkgList = new ArrayList<>();
                for (int i = 0; i < tmpJsonArray.length(); i++) {
                    String tmpUrl = tmpJsonArray.optString(i);
                    pkgList.add(tmpUrl);
                }
                result.put("data", H5AppDownloadManager.getInstance().queryStatus(pkgList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the host activity; the callback is not used.
     */
    @JavascriptInterface
    public void goBackAsync(JSONObject object, DsBridgeCallback callback) {
        activity.finish();
    }

    /**
     * Hands the callback to StepManager together with the activity, so step data reaches the page
     * through StepManager rather than through this method.
     */
    @JavascriptInterface
    public void getPedometerInfoAsync(JSONObject object, DsBridgeCallback callback) {
        StepManager.getInstance().attachWebView(activity, callback);
    }

    /**
     * Runs a locate first and then detaches the web view from StepManager with the same callback,
     * from whichever location event fires. A failed locate ends the request with an empty error
     * message.
     */
    @JavascriptInterface
    public void stepAsync(JSONObject object, DsBridgeCallback callback) {
        LocationHelper.getInstance().locate(new LocationHelper.LocationCallback() {
            // Set once onLocationChanged2 has already delivered the step data
            boolean locationChanged = false;

            @Override
            public void onSuccess() {
                // Skips the detach when onLocationChanged2 has already performed it.
                if (!locationChanged) {
                    StepManager.getInstance().detachWebView(activity, callback);
                }
            }

            @Override
            public void onFailure() {
                callback.fail("");
            }

            @Override
            public void onLocationChanged2() {
                locationChanged = true;
                StepManager.getInstance().detachWebView(activity, callback);
            }
        });
    }

    /**
     * Returns whatever ConfigPoller last stored, which is null until a poll has completed.
     */
    @JavascriptInterface
    public void getPollingDataAsync(JSONObject object, DsBridgeCallback callback) {
        callback.completeWithData(ConfigPoller.lastResponse);
    }

    /**
     * Records in AccountManager that the user has invited someone; the request body is ignored.
     */
    @JavascriptInterface
    public void inviteStatusUpdateSync(JSONObject object) {
        AccountManager.getInstance(activity).setHaveInvited(true);
    }

    /**
     * Maps "params.type" to a native page. Types 1, 3, 4 and 6 use this module's PageNavigator,
     * while 7, 8, 9 and 13 pass the same number to the common PageNavigator.openByType. Any other
     * value, including the default 0 for a missing type, does nothing, and no branch answers the
     * callback.
     */
    @JavascriptInterface
    public void changeToAppPageAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            // getJSONObject throws when "params" is missing, so that case ends in the catch below
            // rather than at the null check.
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        PageNavigator.openWalkTab(activity);
                        break;
                    case 3:
                        PageNavigator.openMakeMoneyTab(activity);
                        break;
                    case 4:
                        PageNavigator.openMineTab(activity);
                        break;
                    case 6:
                        PageNavigator.openWalkMatch(activity);
                        break;
                    case 7:
                        com.pelraria.common.navigation.PageNavigator.openByType(activity, 7, null);
                        break;
                    case 8:
                        com.pelraria.common.navigation.PageNavigator.openByType(activity, 8, null);
                        break;
                    case 9:
                        com.pelraria.common.navigation.PageNavigator.openByType(activity, 9, null);
                        break;
                    case 13:
                        com.pelraria.common.navigation.PageNavigator.openByType(activity, 13, null);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a positive "params.answerType" as event 92 carrying that number; a missing value
     * defaults to 0 and, like any negative value, posts nothing.
     */
    @JavascriptInterface
    public void syncAnswerSync(JSONObject object) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            int type = params.optInt("answerType", 0);
            if (type > 0) {
                EventDispatcher.getInstance().postEventWithData(92, type);
            }
        }
    }

    /**
     * Completes a login that the page has already performed. The "userinfos" string is parsed into
     * LoginResponseInfo, and only a response whose code is "0" is handed to LoginResultHandler
     * with the page's "type". The callback completes only on that path; an empty string, an
     * unparsable one or another code ends silently.
     */
    @JavascriptInterface
    public void setUserInfoAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                String userinfos = params.optString("userinfos");
                if (!TextUtils.isEmpty(userinfos)) {
                    LoginResponseInfo responseInfo = JsonUtils.fromJson(userinfos, LoginResponseInfo.class);
                    if (responseInfo != null && "0".equals(responseInfo.getCode())) {
                        ActionParam actionParam = new ActionParam();
                        int type = params.optInt("type");
                        // Type 1 sets action type 12 and type 2 sets 16; any other type leaves the
                        // ActionParam at its default while the raw type is still passed to the
                        // handler.
                        switch (type) {
                            case 1:
                                actionParam.setType(12);
                                break;
                            case 2:
                                actionParam.setType(16);
                                break;
                        }
                        new LoginResultHandler().handleLoginSuccess(activity, responseInfo, type, actionParam);
                        callback.complete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns CommonParams' network type under "status"; the argument is not read.
     */
    @JavascriptInterface
    public JSONObject getNetworkStatusSync(JSONObject params) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", CommonParams.getNetType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Passes the chosen city name and code to WeatherNotifyManager; missing keys become empty
     * strings through optString, and a missing "params" object is caught and printed.
     */
    @JavascriptInterface
    public void setRemindCtiyAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            String code = params.optString("cityCode");
            String city = params.optString("city");
            WeatherNotifyManager.getInstance().requestWeatherForCity(activity, city, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShareImageSaver receives the whole request and the callback and does the work itself, so
     * this bridge neither reads arguments nor answers.
     */
    @JavascriptInterface
    public void shareWalkPictureAsync(JSONObject object, DsBridgeCallback callback) {
        new ShareImageSaver(object, activity, callback).share();
    }

    /**
     * Opens the share flow from the whole request; the callback is not used.
     */
    @JavascriptInterface
    public void shareAsync(JSONObject object, DsBridgeCallback callback) {
        new WebShareHandler().open(activity, object);
    }

    /**
     * Posts event 53 carrying "params.rank" as a long, which defaults to 0 when the key is
     * missing.
     */
    @JavascriptInterface
    public void setRankAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                long rank = params.optLong("rank");
                EventDispatcher.getInstance().postEventWithData(53, rank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the login screen from the host activity; the request body is ignored.
     */
    @JavascriptInterface
    public void goToViewLoginSync(JSONObject object) {
        LoginActivity.startLogin(activity);
    }

    @JavascriptInterface
    public void dotStatisticsAsync(JSONObject object, DsBridgeCallback callback) {

    }

    /**
     * Stores a string in the SpUtils store used by getCacheSync. When "bindAccid" is "1" and
     * CommonParams.isVip is true, the account id is appended to the key, so key "task" with
     * account id "123" is stored as "task123". Both methods must apply the same rule or reads will
     * miss writes.
     */
    @JavascriptInterface
    public void setCacheSync(JSONObject object) {
        try {
            JSONObject params = object.optJSONObject("params");
            String k = params.optString("key");
            String v = params.optString("value");
            if ("1".equals(params.optString("bindAccid"))
                    && CommonParams.isVip()) {
                k += AccountManager.getInstance(activity).getAccid();
            }
            SpUtils.putString3(k, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the value written by setCacheSync using the same key rule and returns it under
     * "result", or an empty string when nothing is stored; a missing "params" object is caught and
     * leaves the result empty.
     */
    @JavascriptInterface
    public JSONObject getCacheSync(JSONObject object) {
        JSONObject result = new JSONObject();
        try {
            JSONObject params = object.optJSONObject("params");
            String k = params.optString("key");
            if ("1".equals(params.optString("bindAccid"))
                    && CommonParams.isVip()) {
                k += AccountManager.getInstance(activity).getAccid();
            }
            result.put("result", SpUtils.getString3(k, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Type 1 posts event 67 and type 2 posts event 68, both without data. Type 3 posts event 73
     * with the whole request object, not just "params"; any other type does nothing.
     */
    @JavascriptInterface
    public void joinOrExitGroupAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        EventDispatcher.getInstance().postEvent(67);
                        break;
                    case 2:
                        EventDispatcher.getInstance().postEvent(68);
                        break;
                    case 3:
                        EventDispatcher.getInstance().postEventWithData(73, object);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NativeRequestHelper receives the request and the callback as they are and takes care of
     * answering.
     */
    @JavascriptInterface
    public void nativeRequestAsync(JSONObject object, DsBridgeCallback callback) {
        NativeRequestHelper.request(object, callback);
    }

    /**
     * Both location permissions are checked together; if they are already held the location is
     * sent at once and no request is made.
     */
    @JavascriptInterface
    public void getCurrentLocationAsync(JSONObject object, DsBridgeCallback callback) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (PermissionUtils.hasPermissions(AppGlobals.getContext(), permissions)) {
            sendLocation(callback);
            return;
        }
        // Asks for the permissions and sends the location if they are granted. On denial it shows
        // a dialog that can open the app's permission settings, with request code 1, instead of
        // answering the callback.
        PermissionRequester.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                sendLocation(callback);
            }

            @Override
            public void onDenied() {
                TwoButtonBottomDialog dialog = new TwoButtonBottomDialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("该功能需要开启定位权限\n\n请点击'去设置'-'权限'打开相关权限");
                dialog.setLeftText("忽略");
                dialog.setRightText("去设置");
                dialog.setOnButtonClickListener(new TwoButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        PermissionUtils.openPermissionSettings(activity, 1);
                    }
                });
                // The denial can arrive after the screen has started closing, so the dialog is
                // built but shown only while the activity is alive.
                if (!isActivityGone()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Reports "1", "2" or "3" under "status". An installed package gives "3" with an empty
     * "apkPath". Otherwise the silent downloader's cached file for "url" gives "2" and that path,
     * or "1" when no path exists. A missing "params" object returns nothing to the callback.
     */
    @JavascriptInterface
    public void getAppStatusV2Async(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                String pkgName = params.optString("package_name");
                String url = params.optString("url");
                String status = "1";
                String path = "";
                if (PackageUtils.isPackageInstalled(activity, pkgName)) {
                    status = "3";
                } else {
                    path = SilentDownloadManager.getInstance().getCachedApkPath(url);
                    if (!TextUtils.isEmpty(path)) {
                        status = "2";
                    }
                }
                JSONObject result = new JSONObject();
                result.put("status", status);
                result.put("apkPath", path);
                callback.completeWithData(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a download through H5AppDownloadManager with the URL and the package name read from
     * "pkg"; this version reads "pkg", while downloadAppV2Async reads "package_name". The callback
     * is not used, and a missing "params" object is caught.
     */
    @JavascriptInterface
    public void downloadAppAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.optJSONObject("params");
            String url = params.optString("url");
            String pkg = params.optString("pkg");
            H5AppInfo appInfo = new H5AppInfo();
            appInfo.setDownloadUrl(url);
            appInfo.setPkgName(pkg);
            H5AppDownloadManager.getInstance().download(activity, appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a download through d_2.a and answers the same callback from each method of the
     * listener passed with it, so the page can receive several results for one request. Each
     * result carries a "status" string, with "1" for progress, "2" for a finished file, "4" and
     * "5" or "6" for the error method.
     */
    @JavascriptInterface
    public void downloadAppV2Async(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                String url = params.optString("url");
                String pkg = params.optString("package_name");
                d_2.a(url, pkg, new com.fenvenex.xm.a.a() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int progress) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("status", "1");
                            result.put("progress", progress);
                            callback.completeWithData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void a(String filePath) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("status", "2");
                            callback.completeWithData(result);
                            H5AppDownloadManager.getInstance().installApk(activity, filePath, pkg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void b() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("status", "4");
                            callback.completeWithData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void a(int i, String s) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("status", i == 8880 ? "6" : "5");
                            callback.completeWithData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a file the page already knows, such as the "apkPath" returned by
     * getAppStatusV2Async; no result is sent back.
     */
    @JavascriptInterface
    public void installAppV2Async(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                String filePath = params.optString("apkPath");
                String pkg = params.optString("package_name");
                H5AppDownloadManager.getInstance().installApk(activity, filePath, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new H5 screen with the URL, the title bar colour and the back-button flag copied
     * into a Bundle; a missing "back" flag becomes false through optBoolean.
     */
    @JavascriptInterface
    public void openNewWebViewAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", params.optString("url"));
            bundle.putString("title_bar_bg", params.optString("barColor"));
            bundle.putBoolean("title_bar_back", params.optBoolean("back"));
            PageNavigator.startH5Activity(activity, bundle);
        }
    }

    /**
     * Returns the status bar height measured with the application context under "height".
     */
    @JavascriptInterface
    public JSONObject getBarHeightSync(JSONObject object) {
        JSONObject object1 = new JSONObject();
        try {
            object1.put("height", ScreenUtils.getStatusBarHeight(AppGlobals.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object1;
    }

    /**
     * Reads the target "path" and "originalId" and reports 1 or 0 through openLiteApp; a missing
     * "params" object sends nothing.
     */
    @JavascriptInterface
    public void openLiteAppAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String path = params.optString("path");
            String originId = params.optString("originalId");
            openLiteApp(callback, path, originId);
        }
    }

    /**
     * Posts event 37 without data; the request and the callback are ignored.
     */
    @JavascriptInterface
    public void checkCompleteAsync(JSONObject object, DsBridgeCallback callback) {
        EventDispatcher.getInstance().postEvent(37);
    }

    /**
     * Copies "params.text" to the clipboard and, only when "msg" is not empty, shows it as a long
     * toast; the callback is not answered.
     */
    @JavascriptInterface
    public void copyAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String text = params.optString("text");
            SystemUtils.copyText(activity, text);
            String msg = params.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showStringLong(msg);
            }
        }
    }

    /**
     * Returns before reading anything once the activity is finishing or destroyed, so no dialog is
     * attached to a closing window.
     */
    @JavascriptInterface
    public void openDialogAsync(JSONObject object, DsBridgeCallback callback) {
        if (isActivityGone()) {
            return;
        }
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            // Type "1" shows NewUserDialog and hands it the callback so the dialog answers the
            // page. Type "2" runs the calendar reminder flow. Other types are ignored and the
            // callback gets no answer.
            String type = params.optString("type");
            switch (type) {
                case "1":
                    NewUserDialog dialog = new NewUserDialog(activity, R.style.WeslyDialog);
                    dialog.setBridgeCallback(callback);
                    dialog.show();
                    break;
                case "2":
                    CalendarReminder.showReminderDialog(activity, new CalendarHelper.CalendarCallback() {
                        @Override
                        public void onSuccess() {
                            // After the reminder is added, the callback completes only once the
                            // task completion report confirms; a failed reminder fails the
                            // callback with an empty message.
                            CalendarReminder.reportTaskCompletion(new CalendarReminder.ReminderCallback() {
                                @Override
                                public void onConfirm() {
                                    callback.complete();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            callback.fail("");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * PictureSaver receives the activity, the request and the callback and handles both the saving
     * and the answer.
     */
    @JavascriptInterface
    public void savePictureAsync(JSONObject object, DsBridgeCallback callback) {
        new PictureSaver(activity, object, callback).save();
    }

    /**
     * Saves "params.targetStep" as a string through StepManager; a missing key gives an empty
     * string, and a missing "params" object is caught.
     */
    @JavascriptInterface
    public void syncTargetNumAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            String targetNum = params.optString("targetStep");
            StepManager.getInstance().saveTargetStep(targetNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 2 acts: it stores the required "data" string and then schedules the next
     * notification from the activity. getString throws when "data" is absent, so the catch prints
     * the error and nothing is scheduled.
     */
    @JavascriptInterface
    public void taskCompletionAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        break;
                    case 2:
                        SmallTargetNotifyManager.getInstance().saveTargetInfo(params.getString("data"));
                        SmallTargetNotifyManager.getInstance().scheduleNext(activity);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends AppInstallStatusChecker's result for the raw "params" object, even when it is null,
     * straight to the callback.
     */
    @JavascriptInterface
    public void toGetAppInstallStatusAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.optJSONObject("params");
            callback.completeWithData(new AppInstallStatusChecker().check(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty "url" is opened as an external link and the package name is not used; otherwise
     * the app named by "pkgName" is launched. Success completes the callback unless "needAwakeLog"
     * is "1", which leaves it unanswered. A launch that returns false fails with a fixed message.
     */
    @JavascriptInterface
    public void toOpenAppAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String url = params.optString("url");
            String pkgName = params.optString("pkgName");
            String needAwakeLog = params.optString("needAwakeLog");
            if (!TextUtils.isEmpty(url) ? PageNavigator.openExternalUrl(activity, url)
                    : PageNavigator.launchApp(activity, pkgName)) {
                if (!"1".equals(needAwakeLog)) {
                    callback.complete();
                }
            } else {
                callback.fail("唤醒失败");
            }
        }
    }

    /**
     * Shows "params.msg" as a long toast when it is not empty; the callback is not answered.
     */
    @JavascriptInterface
    public void toastAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String msg = params.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showStringLong(msg);
            }
        }
    }

    /**
     * Requests authorization through WechatAuthManager and answers only from onLogin, sending the
     * nickname, avatar URL, openId and unionID. onLoginResult is empty, so results reported only
     * there never reach the page.
     */
    @JavascriptInterface
    public void wxAuthorizeAsync(JSONObject object, DsBridgeCallback callback) {
        WechatAuthManager.getInstance().requestAuth(new LoginCallback() {
            @Override
            public void onLoginResult(int initType, int loginType, String err) {
            }

            @Override
            public void onLogin(LoginInfo info) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", info.getNickname());
                    object.put("icon", info.getFigureurl());
                    object.put("openId", info.getOpenId());
                    object.put("unionID", info.getUnionid());
                    callback.completeWithData(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the balance and returns the money amount and the gold count as strings, for
     * example 1.5 and 20 become "1.5" and "20".
     */
    @JavascriptInterface
    public void accountGoldInfoAsync(JSONObject object, DsBridgeCallback callback) {
        BalanceManager.getInstance().refresh(new BalanceManager.OnBalanceListener() {
            @Override
            public void onBalance(double balance, int gold) {
                JSONObject result = new JSONObject();
                try {
                    result.put("money", String.valueOf(balance));
                    result.put("gold", String.valueOf(gold));
                    callback.completeWithData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the socket type, the failing interface URL and the error text to SocketReporter;
     * missing keys are sent as empty strings.
     */
    @JavascriptInterface
    public void uploadErrorLogAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String type = params.optString("socketype");
            String url = params.optString("errorInterfaceUrl");
            String errorMsg = params.optString("errormsg");
            SocketReporter.reportSocket(type, url, errorMsg);
        }
    }

    /**
     * Starts the phone-binding flow for the host activity; the request body is ignored.
     */
    @JavascriptInterface
    public void goBindMobileAsync(JSONObject object, DsBridgeCallback callback) {
        PhoneLoginHelper.getInstance(activity).startBindPhone(activity);
    }

    /**
     * Switches to the mine tab, then logs the account out, then shows the success toast; the
     * callback is not answered.
     */
    @JavascriptInterface
    public void userLogOffAsync(JSONObject object, DsBridgeCallback callback) {
        PageNavigator.openMineTab(activity);
        AccountManager.getInstance(activity).logout();
        ToastHelper.showResStringLong(R.string.account_cancellation_success);
    }

    @JavascriptInterface
    public void uploadActivityLogAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String actentryid = params.optString("actentryid");
            String actid = params.optString("actid");
            String materialid = params.optString("materialid");
            String type = params.optString("type");
            String acttype = params.optString("acttype");
        }
    }

    /**
     * Stores the page's "id" in pageId so native code can read it through getPageId.
     */
    @JavascriptInterface
    public void userPagePathAsync(JSONObject object, DsBridgeCallback callback) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            pageId = params.optString("id");
        }
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Rejects any URL whose host NativeRequestHelper does not whitelist, failing the callback
     * before any upload starts. Allowed requests upload the "show" array to that URL. A successful
     * response is passed through ParamCodec.encodeString and returned under "result", and a
     * failure passes its message to the callback.
     */
    @JavascriptInterface
    public void uploadNewsIntoScreenLogAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            if (params != null) {
                String url = params.optString("url");
                if (!NativeRequestHelper.isHostInWhiteList(url)) {
                    callback.fail("接口host不在白名单内");
                    return;
                }
                JSONArray jsonArray = params.optJSONArray("show");
                NewsScreenLogUploader.upload(url, jsonArray, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            String result = ParamCodec.encodeString(s);
                            JSONObject object = new JSONObject();
                            object.put("result", result);
                            callback.completeWithData(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        callback.fail(errMsg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 posts event 76 and type 3 posts event 89; type 2 and any other value post nothing.
     */
    @JavascriptInterface
    public void sendFitnessMessageAsync(JSONObject object, DsBridgeCallback callback) {
        try {
            JSONObject params = object.getJSONObject("params");
            int type = params.optInt("type");
            switch (type) {
                case 1:
                    EventDispatcher.getInstance().postEvent(76);
                    break;
                case 2:
                    break;
                case 3:
                    EventDispatcher.getInstance().postEvent(89);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system notification settings for this app from the host activity.
     */
    @JavascriptInterface
    public void goPushViewAsync(JSONObject object, DsBridgeCallback callback) {
        NotificationUtils.openNotificationSettings(activity);
    }

    /**
     * Posts event 78 with no data, paired with event 79 from h5LoadFinishSync.
     */
    @JavascriptInterface
    public void startLoadingSync(JSONObject object) {
        EventDispatcher.getInstance().postEvent(78);
    }

    /**
     * Posts event 79 with no data, the counterpart of event 78 from startLoadingSync.
     */
    @JavascriptInterface
    public void h5LoadFinishSync(JSONObject object) {
        EventDispatcher.getInstance().postEvent(79);
    }

}

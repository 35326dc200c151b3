/*
 * Decides which popup, if any, the home screen shows once startup checks are done.
 * checkNewUserStatus resolves the new-user status from a per-nickname cache or a server request
 * and then marks the data ready. scheduleShow, run afterwards, waits 300 ms and shows
 * NewUserDialog when that status is "1", or else falls back to the configured HomeDialogInfo
 * popup, whose frequency rules live in tryShowDialog. fetchNewUserBonus claims the reward and, on
 * a "0" or "-1" reply, caches status "0", so later checks skip the new-user dialog. Shared flags
 * in UpdateStatus are checked before showing and are set while a dialog is up.
 */
package com.pelraria.busniess.main.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.utils.UpdateStatus;
import com.pelraria.common.bean.HomeDialogInfo;
import com.pelraria.common.view.widget.dialog.HomeActionDialog;
import com.pelraria.common.view.widget.dialog.NewUserDialog;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 首页弹框管理类
 */
public class HomeDialogManager {
    /**
     * Single lazily created instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile HomeDialogManager instance;
    /**
     * Popup configuration read by tryShowDialog; while it is null no popup is shown.
     */
    private HomeDialogInfo dialogInfo;
    /**
     * Set only by onStatusReady; scheduleShow shows nothing until it is true, so
     * checkNewUserStatus has to finish first.
     */
    private boolean dataReady;
    /**
     * "1" makes scheduleShow pick NewUserDialog, and "0" is written after the reward is claimed;
     * null or any other value falls through to the regular popup.
     */
    private String newUserStatus;

    // 弹框展示类型
    private final int typeAlways = 1;
    /**
     * Matched against popup_type in tryShowDialog: 1 shows every time, 2 once per calendar day, 3
     * up to num times a day, 4 once inside the start/end window; 0 or any other value shows
     * nothing.
     */
    private final int typeFirstOfDay = 2;
    private final int typeLimitedCount = 3;
    private final int typeOncePeriod = 4;

    // 类型2缓存key
    private final String keyFirstOfDay = "key_show_first_of_day";
    // 类型3缓存key
    private final String keyLastShowTime = "key_show_last_time";
    /**
     * Each key gets the popup id appended, so every configured popup keeps its own day stamp,
     * counter and once-only flag in SpUtils.
     */
    private final String keyShowCount = "key_show_how_many";
    // 类型4缓存key
    private final String keyOncePeriod = "key_show_once_period";

    /**
     * The outer null check skips locking on later calls; the second check inside the lock stops
     * two racing threads from each creating an instance.
     */
    public static HomeDialogManager getInstance() {
        if (instance == null) {
            synchronized (HomeDialogManager.class) {
                if (instance == null) {
                    instance = new HomeDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Applies the popup's frequency rule and shows HomeActionDialog when it passes. Returns early
     * when no info is held, another notice is showing, UpdateStatus.blocked is set, or the image
     * is empty. Day stamps, counters and flags are written as part of the check itself, before the
     * dialog is built.
     */
    private void tryShowDialog(final Activity activity) {
        if (dialogInfo == null || UpdateStatus.noticeShown || UpdateStatus.blocked) {
            return;
        }
        HomeDialogInfo info = dialogInfo;
        if (TextUtils.isEmpty(info.getImg())) {
            return;
        }
        boolean shouldShow = false;
        // Business popups ("1") ignore popup_type and use a single per-nickname flag that defaults
        // to true, so one is shown on every call until the user dismisses one.
        final boolean isBusiness = TextUtils.equals("1", info.getBusiness());
        if (isBusiness) {
            shouldShow = SpUtils.getBoolean2(getDialogCacheKey(), true);
        } else {
            // A missing or unparseable popup_type gives 0, which matches no branch, so nothing is
            // shown.
            int showType = NumberUtils.parseInt(info.getPopup_type(), 0);
            if (typeAlways == showType) {
                shouldShow = true;
            } else if (typeFirstOfDay == showType) {
                String cacheKey = keyFirstOfDay + info.getId();
                long lastShowTime = SpUtils.getLong2(cacheKey, 0L);
                // On first run the 0 default is not today, so the first call shows and records the
                // current time; later calls the same day are skipped.
                if (!TimeUtils.isToday(lastShowTime)) {
                    SpUtils.putLong2(cacheKey, System.currentTimeMillis());
                    shouldShow = true;
                }
            } else if (typeLimitedCount == showType) {
                String showCountKey = keyShowCount + info.getId();
                String timeKey = keyLastShowTime + info.getId();
                long lastShowTime = SpUtils.getLong2(timeKey, 0L);
                // A new day resets the counter before comparing. Example: num "2" shows at counts
                // 0 and 1 (stored as 1, then 2) and skips the third call that day; an empty or
                // non-numeric num parses to 0 and never shows.
                if (!TimeUtils.isToday(lastShowTime)) { // 不是当天
                    SpUtils.putInt2(showCountKey, 0);
                }
                int totalCount = NumberUtils.parseInt(info.getNum(), 0);
                int currentCount = SpUtils.getInt2(showCountKey, 0);
                if (currentCount < totalCount) {
                    SpUtils.putInt2(showCountKey, currentCount + 1);
                    SpUtils.putLong2(timeKey, System.currentTimeMillis());
                    shouldShow = true;
                }
            } else if (typeOncePeriod == showType) {
                // start_time and end_time are compared in seconds, inclusive at both ends; outside
                // the window nothing is shown and the flag is left untouched.
                long currentTime = System.currentTimeMillis() / 1000;
                if (currentTime >= info.getStart_time() && currentTime <= info.getEnd_time()) {
                    shouldShow = SpUtils.getBoolean2(keyOncePeriod + info.getId(), true);
                    if (shouldShow){
                        // The once-only flag is cleared before the dialog is shown, so later calls
                        // inside the same window skip this popup id.
                        SpUtils.putBooleanSync(keyOncePeriod + info.getId(),false);
                    }
                }
            }
        }
        if (shouldShow) {
            new HomeActionDialog.Builder(activity, 0)
                    .setDialogInfo(info)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Only the business flag is cleared on dismiss, so a business popup
                            // that is never dismissed is offered again on the next call.
                            if (isBusiness) {
                                SpUtils.putBooleanSync(getDialogCacheKey(), false);
                            }
                            // Releasing noticeShown lets later tryShowDialog calls show again.
                            UpdateStatus.noticeShown = false;
                        }
                    }).build().show();
            // Set right after show() so tryShowDialog calls made while this dialog is up return at
            // the first check.
            UpdateStatus.noticeShown = true;
            if (!isBusiness){
                // Only configured (non-business) popups report a view, passing the popup's url.
                ViewReporter.reportView("首页云控弹窗", "9c56286786354305", info.getUrl(), "", 3, null);
            }
        }
    }

    /**
     * Last step of checkNewUserStatus on every path. When the status is "1" it also sets
     * forceUpdateShown and posts event 14 through EventDispatcher.
     */
    private void onStatusReady() {
        dataReady = true;
        if ("1".equals(newUserStatus)) {
            UpdateStatus.forceUpdateShown = true;
            EventDispatcher.getInstance().postEvent(14);
        }
    }

    /**
     * The nickname is appended, so each account reads and clears its own business-popup flag.
     */
    private String getDialogCacheKey() {
        return "business_dialog_cache" + CommonParams.getNickname();
    }

    /**
     * If called before checkNewUserStatus has marked the data ready, the check inside finds
     * dataReady false and nothing is shown or retried. The 300 ms delay runs the check on the main
     * handler after the caller returns.
     */
    public void scheduleShow(final Activity activity) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pending, blocked or already-shown update prompt takes precedence over both
                // home dialogs.
                if (!dataReady || UpdateStatus.updateDialogShown
                        || !UpdateStatus.canShowUpdate()
                        || UpdateStatus.pendingUpdate
                        || UpdateStatus.blocked) {
                    return;
                }
                if (PollingConfig.isVerifyCodeEnabled()){
                    return;
                }
                // Exceptions from building or showing either dialog are printed instead of
                // escaping the handler callback.
                try {
                    if ("1".equals(newUserStatus)) {
                        new NewUserDialog(activity, R.style.WeslyDialog)
                                .show();
                        // Marking updateDialogShown makes later scheduleShow runs return at the
                        // first check.
                        UpdateStatus.updateDialogShown = true;
                    } else {
                        tryShowDialog(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 调用新人奖励
     */
    public void fetchNewUserBonus(final NewUserDialog.ClaimCallback callback) {
        // Sends the user token as "lt"; the reply is read as JSON with a string "code" and a
        // "data" object.
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.freshRewardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // An empty body ends silently: no toast and no callback.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    // On code "0" the bonus reaches the callback only when data is present, but
                    // the status is set to "0" and cached either way, so this nickname is not
                    // offered the new-user dialog again.
                    if ("0".equals(code)) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            String bonus = object.optString("bonus");
                            if (callback != null) {
                                callback.onClaimed(bonus);
                            }
                        }
                        newUserStatus = "0";
                        SpUtils.putString3("new_user_dialog_cache" + CommonParams.getNickname(), newUserStatus);
                    } else if ("-1".equals(code)) {
                        newUserStatus = "0";
                        SpUtils.putString3("new_user_dialog_cache" + CommonParams.getNickname(), newUserStatus);
                        if (callback != null) {
                            callback.onAlreadyClaimed();
                        }
                    } else {
                        // Any other code shows the network toast and leaves the status unchanged,
                        // so the claim can be tried again.
                        ToastHelper.showResStringLong(R.string.bad_net_work);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showResStringLong(R.string.footer_hint_load_error);
                }
            }

            @Override
            public void onFailure(String str) {
                ToastHelper.showResStringLong(R.string.load_failed);
            }
        });
    }

    /**
     * 尚未判断过游客时返回true
     */
    public boolean needsVisitorJudge() {
        // Accounts where CommonParams.isVip() is true never need the check; others need it until
        // the stored "key_is_judged_visitor" flag is true.
        if (CommonParams.isVip()) {
            return false;
        }
        return !SpUtils.getBoolean2("key_is_judged_visitor", false);
    }

    /**
     * 检查新手礼包状态
     */
    public void checkNewUserStatus() {
        // The status is looked up only when CommonParams.isVip() is true; otherwise newUserStatus
        // keeps its current value and onStatusReady runs at once.
        if (CommonParams.isVip()) {
            String cachedStatus = SpUtils.getString3("new_user_dialog_cache" + CommonParams.getNickname(), "");
            // An empty cache means this nickname has no stored status, so the server is asked; a
            // stored value, including "0" after a claim, is used without a request.
            if (TextUtils.isEmpty(cachedStatus)) {
                Map<String, String> params = new HashMap<>();
                params.put("lt", CommonParams.getUserToken());
                HttpRequest.postEncrypted(UrlConstants.newsPersonUrl, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.optString("code");
                                if ("0".equals(code)) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        // A missing "status" becomes an empty string, and the next
                                        // call treats that cached empty value as unknown and
                                        // requests again.
                                        newUserStatus = data.optString("status");
                                        SpUtils.putString3("new_user_dialog_cache" + CommonParams.getNickname(), newUserStatus);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Called on success and failure alike, so dataReady is set whether or not
                        // the response could be used.
                        onStatusReady();
                    }

                    @Override
                    public void onFailure(String str) {
                        onStatusReady();
                    }
                });
                // Returning here makes onStatusReady run only from the callback, once the status
                // is known.
                return;
            } else {
                newUserStatus = cachedStatus;
            }
        }
        onStatusReady();
    }
}

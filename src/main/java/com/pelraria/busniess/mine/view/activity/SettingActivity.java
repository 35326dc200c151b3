/*
 * Settings screen whose rows and toggles all go through one click handler, with their starting
 * state taken from VIP and guest status, preference flags, notification permission and cache size.
 * onCreate inflates the layout, binds the views and applies the account-based visibility. It then
 * refreshes the calendar reminder, the push switch and the calendar row visibility, in that order.
 * The cache-clear and logout confirm dialogs share one listener, which tells them apart by the tag
 * string given when each dialog is shown. The voice and calendar toggles keep their state in
 * preferences under "key_sound_on_off" and "key_calendar_reminder". The push toggle reads the
 * system notification setting again when a result arrives with request code 1004.
 */
package com.pelraria.busniess.mine.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.common.support.CalendarHelper;
import com.pelraria.common.support.CalendarReminder;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.walkmonkey.R;

import java.io.File;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout rlPersonalInfo;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlCheckForUpdates;
    private ImageView ivPushSwitch;
    private RelativeLayout rlAccountSecurity;
    private TextView tvCacheSize, tvVersionCode, tvExitLogin;
    private RelativeLayout rlCalendarReminder;
    private ImageView ivCalendarReminder;

    private RelativeLayout rlClearCache, rlPushSwitch, rlAddDesktopTools;
    private ImageView ivGoldVoiceConfig;

    /**
     * Shared by both confirm dialogs: the from tag passed to the dialog call in onClick picks the
     * action, and cancelling does nothing for either dialog.
     */
    private DialogUtils.TextConfirmListener dialogListener = new DialogUtils.TextConfirmListener() {
        @Override
        public void onCancel(String from) {

        }

        @Override
        public void onConfirm(String from) {
            // The size is refreshed after clearing so that the label shows whatever the delete
            // left in the invite directory, not the old size.
            if ("dialog_from_clear_cache".equals(from)) {
                clearCache();
                refreshCacheSize();
                ToastHelper.showResStringShort(R.string.clear_success);
            } else if ("dialog_from_exit_login".equals(from)) {
                logout();
            }
        }
    };

    /**
     * Only the push and calendar icons take clicks, not their rows. Each registered view is
     * handled by ID in onClick, and an ID missing from that switch falls into the default case and
     * does nothing.
     */
    private void initViews() {
        titleBar = findViewById(R.id.titleBar_setting);
        rlPersonalInfo = findViewById(R.id.rl_personal_info);
        rlAboutUs = findViewById(R.id.rl_about_us);
        rlCheckForUpdates = findViewById(R.id.rl_check_for_updates);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        tvVersionCode = findViewById(R.id.tv_version_code);
        tvExitLogin = findViewById(R.id.tv_exit_login);
        rlClearCache = findViewById(R.id.rl_clear_cache);
        rlPushSwitch = findViewById(R.id.rl_push_switch);
        ivPushSwitch = findViewById(R.id.iv_push_switch);
        rlCalendarReminder = findViewById(R.id.rl_calendar_reminder);
        ivCalendarReminder = findViewById(R.id.iv_calendar_reminder);
        rlAccountSecurity = findViewById(R.id.rl_account_security);
        ivGoldVoiceConfig = findViewById(R.id.iv_gold_voice_config);
        rlAddDesktopTools = findViewById(R.id.rl_add_desktop_tools);
        ivPushSwitch.setOnClickListener(this);

        ivCalendarReminder.setOnClickListener(this);

        rlPersonalInfo.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlCheckForUpdates.setOnClickListener(this);
        tvExitLogin.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlAccountSecurity.setOnClickListener(this);

        ivGoldVoiceConfig.setOnClickListener(this);

        rlAddDesktopTools.setOnClickListener(this);

        // Reports the desktop-tools entry with 3. The click path in onClick reports the same ID
        // with 1.
        ViewReporter.reportView("添加入口", "c5874c5963e7cf29", "2", "", 3, rlAddDesktopTools);
    }

    /**
     * 非会员、游客退出登录置灰显示
     */
    private void setExitLoginEnabled(boolean isEnable) {
        // Disabling also swaps the text colour, so the greyed exit row looks inactive as well as
        // ignoring taps.
        tvExitLogin.setEnabled(isEnable);
        tvExitLogin.setTextColor(isEnable ? getResources().getColor(R.color.setting_exit_login) : getResources().getColor(R.color.setting_item_des));
    }

    private void initData() {
        titleBar.setTitelText(getString(R.string.setting_title));
        titleBar.setBottomDividerVisible(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The label is "V" followed by the version string resource.
        String version = "V" + getString(R.string.venc_init);
        tvVersionCode.setText(version);
        // Hidden by default, so only the VIP, non-guest branch below shows it. A VIP guest gets
        // desktop tools but a greyed logout, and a non-VIP user gets neither row and a greyed
        // logout.
        rlAccountSecurity.setVisibility(View.GONE);
        if (CommonParams.isVip()) {
            if (AccountManager.getInstance(this).isGuest()) {
                setExitLoginEnabled(false);
            } else {
                setExitLoginEnabled(true);
                rlAccountSecurity.setVisibility(View.VISIBLE);
            }
            rlAddDesktopTools.setVisibility(View.VISIBLE);
        } else {
            setExitLoginEnabled(false);
            rlAddDesktopTools.setVisibility(View.GONE);
        }
        refreshCacheSize();
        refreshSoundIcon();
    }

    /**
     * 刷新语音播报开关状态
     */
    private void refreshSoundIcon() {

        // The key defaults to true when it was never written, the same default onClick uses when
        // it flips the value.
        if (SpUtils.getBoolean2("key_sound_on_off", true)) {
            ivGoldVoiceConfig.setImageResource(R.drawable.down_day_open);
        } else {
            ivGoldVoiceConfig.setImageResource(R.drawable.down_day_off);
        }

    }
    /**
     * 日历提醒隐藏
     */
    private void updateCalendarReminderVisibility() {
        // Depends only on the verify-code flag. The refreshCalendarReminder runnable posted in
        // onCreate runs after this, so its VIP-based visibility decision is the one that stays.
        if (PollingConfig.isVerifyCodeEnabled()) {
            rlCalendarReminder.setVisibility(View.GONE);
        } else {
            rlCalendarReminder.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 申请日历权限
     */
    private void requestCalendarReminder() {
        // On success the flag is saved synchronously before the refresh is posted, so the refresh
        // reads true. Failure changes neither the flag nor the icon.
        CalendarReminder.enableCalendarReminder(this, new CalendarHelper.CalendarCallback() {
            @Override
            public void onSuccess() {
                SpUtils.putBooleanSync("key_calendar_reminder", true);
                // Passes no callback, so the outcome of the completion report is not handled here.
                CalendarReminder.reportTaskCompletion((CalendarReminder.ReminderCallback) null);
                rlCalendarReminder.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCalendarReminder();
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 刷新日历提醒开关状态
     */
    private void refreshCalendarReminder() {
        // Posting defers the check until the row's message queue runs, after onCreate returns. VIP
        // with the flag on sets the open icon and then falls through to the hide below. VIP with
        // the flag off sets the off icon and shows the row unless verify code is enabled. Non-VIP
        // hides the row, so VIP with the flag off is the only path that can leave it visible.
        rlCalendarReminder.post(new Runnable() {
            @Override
            public void run() {
                if (CommonParams.isVip()) {
                    boolean reminderEnabled = SpUtils.getBoolean2("key_calendar_reminder", false);
                    if(reminderEnabled) {
                        ivCalendarReminder.setImageResource(R.drawable.down_day_open);

                    }else {
                        rlCalendarReminder.setVisibility(PollingConfig.isVerifyCodeEnabled() ? View.GONE : View.VISIBLE);
                        ivCalendarReminder.setImageResource(R.drawable.down_day_off);
                        // Returning skips the unconditional hide below.
                        return;
                    }
                }
                rlCalendarReminder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the system notification permission each time. When it is granted, the open icon is set
     * and completePushTask is called on every refresh, with both callback results ignored.
     */
    private void refreshPushSwitch() {

        boolean canNotify = NotificationUtils.isNotificationEnabled(currentActivity);
        if (canNotify) {
            ivPushSwitch.setImageResource(R.drawable.down_day_open);
            TaskApi.completePushTask(new RewardCallback() {
                @Override
                public void onRewardGranted(String resultCode, String message, int redSilk, int rewardGold, int upgradeInterval, int investTicket) {

                }

                @Override
                public void onRewardReset() {

                }
            });

            return;
        }
        ivPushSwitch.setImageResource(R.drawable.down_day_off);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Logs out through the account manager, then closes the settings screen.
        AccountManager.getInstance(this).logout();
        finish();
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // Measures only the invite-code directory under the cache root. A null root or a size of 0
        // shows "0M" instead of a formatted zero.
        File cacheDir = getInviteCacheDir();
        long size = 0;
        if (cacheDir != null) {
            size = FileUtils.getDirSize(cacheDir);
        }
        String cacheSize = "0M";
        if (size > 0) {
            cacheSize = FileUtils.formatSize(size);
        }
        tvCacheSize.setText(cacheSize);
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Deletes the invite directory when a cache root exists, and always deletes the WebView
        // databases.
        File cacheDir = getInviteCacheDir();
        if (cacheDir != null) {
            FileUtils.deleteDir(cacheDir);
        }
        clearWebViewCache();
    }

    /**
     * 获取缓存根目录下的邀请码缓存目录
     */
    private File getInviteCacheDir() {
        // Returns null when there is no cache root, and both callers check for null before
        // measuring or deleting.
        File cacheDir = FileUtils.getCacheRootDir();
        if (cacheDir != null) {
            return new File(cacheDir, "bdd_invite_code");
        }
        return cacheDir;
    }

    private void clearWebViewCache() {
        //清理webview缓存
        FileUtils.deleteDatabase(this, "webview.db");
        FileUtils.deleteDatabase(this, "webviewCache.db");
        // Posts event 13 to the dispatcher's observers after both databases are deleted.
        EventDispatcher.getInstance().postEvent(13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the permission, then reports flag "0" when notifications are on and "1" when
        // they are off.
        if (requestCode == 1004) {
            refreshPushSwitch();
            //推送开关点击  6d193bc344a8e09f
            TaskReporter.reportClickWithFlag("开启推送", "6d193bc344a8e09f", NotificationUtils.isNotificationEnabled(currentActivity) ? "0" : "1", ivPushSwitch, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData and the refreshes, because all of them use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initData();
        refreshCalendarReminder();
        refreshPushSwitch();
        updateCalendarReminderVisibility();
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // The tap is passed to TrackMethodHook before the rapid-click gate, so a rejected tap is
        // still passed on but triggers nothing.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.iv_push_switch:
                NotificationUtils.openNotificationSettings(currentActivity);
                break;
            case R.id.rl_personal_info:
                PersonalCenterActivity.start(this);
                break;
            case R.id.iv_calendar_reminder:
                requestCalendarReminder();
                break;
            case R.id.rl_about_us:
                PageNavigator.startH5ActivityWithUrl(SettingActivity.this, UrlConstants.shopUrl);
                break;
            case R.id.rl_check_for_updates:
                UpdateManager.getInstance().checkUpdate(this, 1);
                break;
            case R.id.tv_exit_login:
                DialogUtils.showConfirmUncancelable(this, getString(R.string.is_determine_clear_cache), "dialog_from_exit_login", dialogListener).show();
                break;
            case R.id.rl_clear_cache:
                DialogUtils.showConfirm(this, getString(R.string.isLiveAdaptive), "dialog_from_clear_cache", dialogListener).show();
                break;
            case R.id.rl_account_security:
                ActivityUtils.startActivity(this, AccountSecurityActivity.class);
                break;

            case R.id.iv_gold_voice_config:
                // Flips the stored flag and the icon together. For example, a stored true sets the
                // off icon and writes false.
                boolean isSoundOpen = SpUtils.getBoolean2("key_sound_on_off", true);
                if (isSoundOpen) {
                    ivGoldVoiceConfig.setImageResource(R.drawable.down_day_off);
                    isSoundOpen = false;
                } else {
                    ivGoldVoiceConfig.setImageResource(R.drawable.down_day_open);
                    isSoundOpen = true;
                }
                SpUtils.putBooleanSync("key_sound_on_off", isSoundOpen);
                break;
            case R.id.rl_add_desktop_tools:
                // Passes "2" as the source, while the desktop row in MineContentHolder passes "3".
                AppWidgetHelper.refreshWidgetDelayed(currentActivity, "2");
                ViewReporter.reportView("添加入口", "c5874c5963e7cf29", "2", "", 1, rlAddDesktopTools);
                break;
            default:
                break;
        }
    }

}

package com.pelraria.busniess.walk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.lib.common.utils.ActivityUtils;

public class AutoSwitchManager {

    // 记录进入后台的时间（毫秒）
    private static long lastBackgroundTime = 0L;
    // 默认离开超过 10 分钟（600秒）才自动切换
    private static long switchIntervalMillis = 600 * 1000L;
    private static boolean enabled = true;

    public static ForegroundTracker.AppStateListener lifecycleCallback = new ForegroundTracker.AppStateListener() {
        @Override
        public void onForeground(Activity activity) {
            autoSwitchToWalk();
        }

        @Override
        public void onBackground(Activity activity) {
            lastBackgroundTime = System.currentTimeMillis();
        }
    }

            ;

    /**
     * 设置切换频率（秒），最小 5 分钟
     */
    public static void setSwitchInterval(long interval) {
        switchIntervalMillis = interval * 1000L;
        if (switchIntervalMillis < 5 * 60 * 1000) {
            switchIntervalMillis = 5 * 60 * 1000L;
        }
    }

    /**
     * 设置是否开启自动切换
     */
    public static void setEnabled(boolean enabled) {
        AutoSwitchManager.enabled = enabled;
    }

    /**
     * 判断是否可以触发自动切换
     * 当前不是赚钱页面、进入后台时间超过 switchIntervalMillis 且 MainActivity 仍存在
     */
    public static boolean canAutoSwitch() {
        if (!enabled) {
            return false;
        }
        if (TextUtils.equals(MainActivity.currentTabKey, "_MakeMoney")) {
            return false;
        }
        if (lastBackgroundTime <= 0) {
            return false;
        }
        return System.currentTimeMillis() - lastBackgroundTime >= switchIntervalMillis
                && ActivityStack.containsActivity(MainActivity.class.getCanonicalName());
    }

    public static void setLastBackgroundTime(long lastBackgroundTime) {
        AutoSwitchManager.lastBackgroundTime = lastBackgroundTime;
    }

    /**
     * 触发自动切换
     */
    private static void autoSwitchToWalk() {
        if (canAutoSwitch()) {
            Bundle bundle = new Bundle();
            bundle.putString("to_switch_page", "switch_page_walk");
            bundle.putBoolean("auto_switch_to_walk_page", true);
            // 跳回主页面的走路页
            ActivityUtils.startActivity(AppGlobals.getContext(), MainActivity.class, bundle);
        }
    }
}

package com.pelraria.busniess.login.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.sleep.view.activity.SleepHomeActivity;
import com.pelraria.busniess.taskcenter.view.activity.SignCalendarActivity;
import com.pelraria.lib.common.utils.ActivityUtils;

/**
 * 登录导航管理器 / Login Navigator Manager
 * <p>
 * 负责处理登录流程和登录后的页面跳转逻辑 / Handles login flow and post-login page navigation logic
 */
public class LoginNavigator {

    /**
     * This always holds the application context (see getInstance), so the singleton never keeps an
     * Activity alive.
     */
    private Context appContext;
    private static volatile LoginNavigator instance;

    /**
     * 私有构造函数 / Private Constructor
     *
     * @param context 应用上下文 / Application context
     */
    private LoginNavigator(Context context) {
        appContext = context;
    }

    /**
     * 获取登录导航器实例 / Get Login Navigator Instance
     *
     * @param context 上下文 / Context
     * @return LoginNavigator 单例实例 / Singleton instance
     */
    public static LoginNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginNavigator.class) {
                if (instance == null) {
                    // Only the first caller's context is used. Later calls ignore their argument,
                    // and storing the application context avoids holding an Activity.
                    instance = new LoginNavigator(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 打开登录页面 / Open Login Activity
     *
     * @param activity 调用页面 / Calling activity
     * @param extras   传递参数 / Extras to pass
     */
    private void openLoginActivity(Context activity, Bundle extras) {
        ActivityUtils.startActivity(activity, LoginActivity.class, extras);
    }

    /**
     * 启动登录流程 / Launch Login Flow
     *
     * @param context 上下文 / Context
     * @param extras  传递参数 / Extras to pass
     */
    public void launchLogin(Context context, Bundle extras) {
        Context activity = context instanceof Activity ? (Activity) context : context;
        openLoginActivity(activity, extras);
    }

    /**
     * 开始登录流程（无参数） / Start Login Flow (No Params)
     *
     * @param context 上下文 / Context
     */
    public void startLogin(Context context) {
        launchLogin(context, null);
    }

    /**
     * 登录成功后页面重定向逻辑 / Post-Login Page Redirection Logic
     * <p>
     * 根据登录来源参数决定登录成功后跳转哪个页面 / Navigates to different pages based on login origin parameter
     *
     * @param activity 登录来源页面 / Login origin activity
     * @param extras   包含登录来源参数的Bundle / Bundle containing login origin parameters
     */
    public void redirectAfterLogin(Context activity, Bundle extras) {
        // The balance is reset before the null check, so it runs on every redirect, even when
        // extras is null.
        BalanceManager.getInstance().reset();

        if (extras == null) {
            return;
        }

        // getInt returns 0 when the key is absent, and 0 falls through to the final else, so
        // nothing opens.
        int loginFrom = extras.getInt("login_from"); // 登录来源标识 / Login origin identifier
        String url = extras.getString("url"); // 跳转URL / Navigation URL

        // Origin 1 opens the H5 page only when the URL is non-empty. With no URL it stays on the
        // current page.
        if (loginFrom == 1) {
            if (!TextUtils.isEmpty(url)) {
                PageNavigator.startH5ActivityWithUrl(activity, url);
            }
            return;
        }

        // targetClass is left null only on branches that return, so it always has a value by the
        // time startActivity runs.
        Class<?> targetClass = null;
        if (loginFrom == 2) {
            targetClass = PersonalCenterActivity.class;
        } else if (loginFrom == 3) {
            PageNavigator.openRewardPage(activity);
            return;
        } else if (loginFrom == 4) {
            PageNavigator.openMoneyPage(activity);
            return;
        } else if (loginFrom == 5) {
            PageNavigator.openVipPage(activity);
            return;
        } else if (loginFrom == 6) {
            PageNavigator.openReferralPage(activity);
            return;
        } else if (loginFrom == 7) {
            // Origins 7, 8, 11, 12 and 14 stay on the current page. Origin 13 and any unknown
            // value do the same through the final else.
            return;
        } else if (loginFrom == 8) {
            return;
        } else if (loginFrom == 9) {
            PageNavigator.openHomePage(activity);
            return;
        } else if (loginFrom == 10) {
            PageNavigator.openWalkMatch(activity);
            return;
        } else if (loginFrom == 11 || loginFrom == 12 || loginFrom == 14) {
            return;
        } else if (loginFrom == 15) {
            targetClass = SignCalendarActivity.class;
        } else if (loginFrom == 16) {
            targetClass = SleepHomeActivity.class;
        } else {
            return;
        }
        ActivityUtils.startActivity(activity, targetClass);
    }
}

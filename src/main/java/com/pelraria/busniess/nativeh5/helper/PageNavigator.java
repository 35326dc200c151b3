/*
 * Static navigation helpers used by the H5 layer. Most in-app pages are gated on
 * CommonParams.isVip(), and some also require a non-guest account. A call that fails the gate
 * launches login with a "login_from" number naming the caller, and openUrlPage also passes the
 * target url along. Tab helpers start MainActivity with a "to_switch_page" key. The helpers that
 * launch other apps or external URLs catch exceptions and return a boolean instead of throwing.
 */
package com.pelraria.busniess.nativeh5.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.sleep.view.activity.SleepHomeActivity;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.v5kf.client.lib.V5ClientAgent;

public class PageNavigator {

    /**
     * A VIP user opens challengeUrl in CommonH5Activity; anyone else goes to login with login_from
     * 9.
     */
    public static void openHomePage(Context context){
        if(CommonParams.isVip()){
            startH5ActivityWithUrl(context, UrlConstants.challengeUrl);
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 9);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    /**
     * The url is put under the same "url" key that startH5ActivityWithUrl uses, together with
     * login_from 1.
     */
    public static void openUrlPage(Context context, String url) {
        if(CommonParams.isVip()){
            startH5ActivityWithUrl(context, url);
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 1);
            bundle.putString("url", url);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    public static void openRewardPage(Context context) {
        if (CommonParams.isVip()) {
            startH5ActivityWithUrl(context, UrlConstants.webUrlFullScreen);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 3);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    public static void openMoneyPage(Context context) {
        if (CommonParams.isVip()) {
            startH5ActivityWithUrl(context, UrlConstants.webUrlNoSlide);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 4);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    /**
     * Any exception, for example when no app can handle the URL, is printed and the method returns
     * false.
     */
    public static boolean openExternalUrl(Context context, String url){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Requires both VIP status and a non-guest account; otherwise login is launched with
     * login_from 5.
     */
    public static void openVipPage(Context context){
        if (CommonParams.isVip() && !AccountManager.getInstance(context).isGuest()) {
            startH5ActivityWithUrl(context, UrlConstants.homeUrl);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 5);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    /**
     * 启动其他app
     */
    public static boolean launchApp(Context context, String packagename) {
        try {
            context.startActivity(getLaunchIntent(context, packagename));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher activity. putExtra then throws a NullPointerException, which is caught, so null is
     * returned. A real intent gets "open_self" set to true.
     */
    private static Intent getLaunchIntent(Context context, String packagename) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Same gate as openVipPage, but it opens mineUrl through startH5Activity with a Bundle, and
     * the fallback uses login_from 6.
     */
    public static void openReferralPage(Context context) {
        if (CommonParams.isVip() && !AccountManager.getInstance(context).isGuest()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConstants.mineUrl);
            startH5Activity(context, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 6);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    //微信
    public static void openWeChat(Context context) {
        // If no launch intent is found, a plain VIEW intent for the web page is used instead. This
        // call is not wrapped in try, so a failure here reaches the caller.
        Intent intent = getLaunchIntent(context, "com.tencent.mm");
        if (intent == null) {
            //跳转到微信主页面
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
        }
        context.startActivity(intent);
    }

    public static void openWalkTab(Context context) {
        // Only the walk tab also sets "auto_switch_to_walk_page"; the other tab helpers set just
        // "to_switch_page".
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_walk");
        bundle.putBoolean("auto_switch_to_walk_page", true);
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openMakeMoneyTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_make_money");
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openLookTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_look");
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openMineTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_mine");
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openActivityTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_huodong");
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void startH5Activity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtras(bundle);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startH5ActivityWithUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCustomerService(Context context) {
        Bundle v5options = new Bundle();
        // Options bundle for the customer-service client: 10 messages on refresh, 0 on open, and
        // the default open mode passed as its enum ordinal.
        v5options.putInt("numOfMessagesOnRefresh", 10);
        v5options.putInt("numOfMessagesOnOpen", 0);
        v5options.putInt("clientOpenMode", V5ClientAgent.ClientOpenMode.clientOpenModeDefault.ordinal());
        V5ClientAgent.a().a(context, v5options);
    }

    public static void openRunningTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_running");
        ActivityUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openWalkMatch(Context context) {
        WalkMatchActivity.start(context, 1);
    }

    public static void openSleepHome(Context context) {
        // Gated on VIP status only; the fallback launches login with login_from 16.
        if (CommonParams.isVip()) {
            ActivityUtils.startActivity(context, SleepHomeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 16);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }
}

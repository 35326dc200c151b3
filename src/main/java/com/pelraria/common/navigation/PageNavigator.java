/*
 * Routes navigation requests to a numbered target. openWithGoWhere and openWithParams both feed
 * handleGoWhere, which picks the target and calls navigateTo. navigateTo switches screens directly
 * through openByType when MainActivity is on the activity stack. Otherwise it relaunches the app
 * through openFallback, with the target placed in the launch intent. The static currentUrl is
 * shared with the app-state listener, which resets it each time the app goes to the background.
 */
package com.pelraria.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.taskcenter.callback.StepCallback;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.common.view.widget.dialog.OpenWidgetDialog;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description APP内跳转Facade
 */
public class PageNavigator {

    /**
     * Holds the four-character text "null", not a Java null; onBackground writes the same text
     * back, and openCurrentUrl opens it only when NumberUtils.isEmpty reports it non-empty.
     */
    public static String currentUrl = "null";

    public static boolean hasCurrentUrl() {
        return !NumberUtils.isEmpty(currentUrl);
    }

    public static void openCurrentUrl(Context context) {
        if (hasCurrentUrl()) {
            com.pelraria.busniess.nativeh5.helper.PageNavigator.openExternalUrl(context, currentUrl);
        }
    }

    /**
     * A null context returns before anything happens; otherwise the current time is stamped into
     * AutoSwitchManager first. A non-empty gowhere is parsed to an int and passed on with the url.
     * With no gowhere, a cold start opens the default launch and a running MainActivity goes to
     * target 1. For example, gowhere "5" with a url opens that link.
     */
    private static void handleGoWhere(Context context, String url, Map<String, String> params) {
        if (context == null) {
            return;
        }
        AutoSwitchManager.setLastBackgroundTime(System.currentTimeMillis());
        if (params != null && params.containsKey("gowhere") && !TextUtils.isEmpty(params.get("gowhere"))) {
            navigateTo(context, NumberUtils.parseInt(params.get("gowhere")), url);
        } else {
            if (!isMainActivityRunning()) {
                openDefault(context);
            } else {
                openTarget(context, 1);
            }
        }
    }

    public static boolean isMainActivityRunning() {
        return ActivityStack.containsActivity(MainActivity.class.getCanonicalName());
    }

    public static void openTarget(Context context, int target) {
        navigateTo(context, target, "");
    }

    public static void navigateTo(Context context, int target, String url) {
        if (isMainActivityRunning()) {
            openByType(context, target, url);
        } else {
            openFallback(context, target, url);
        }
    }

    public static void openDefault(Context context) {
        launchTag(context, 0);
    }

    public static void launchTag(Context context, int target) {
        launchApp(context, target, (Bundle) null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. A positive
     * target goes in as intent_tag, reusing the caller's bundle when one is given. With target 0
     * or less, open_self is set instead and any passed bundle is dropped.
     */
    public static void launchApp(Context context, int target, Bundle bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (target > 0) {
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putInt("intent_tag", target);
            intent.putExtras(bundle);
        } else {
            intent.putExtra("open_self", true);
        }
        context.startActivity(intent);
    }

    public static void openFallback(Context context, int target, String url) {
        // Targets 2, 3, 4 and 6 relaunch with only intent_tag. Target 5 adds intent_url only when
        // url is non-empty; an empty url falls through to default. Target 1 and unknown values
        // also reach default and launch with open_self and no tag.
        switch (target) {
            case 2:
            case 3:
            case 4:
            case 6:
                launchTag(context, target);
                break;
            case 5:
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_url", url);
                    launchApp(context, target, bundle);
                    break;
                }
            default:
                openDefault(context);
                break;
        }
    }

    /**
     * @param target 1 赚步，2 去逛逛，3 赚大钱，4 我的，5 指定LINK，6 挑战赛
     */
    public static void openByType(Context context, int target, String url) {
        Activity activity = ActivityStack.getTopActivity();
        switch (target) {
            case 1:
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openWalkTab(context);
                break;
            case 2:
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openLookTab(context);
                break;
            case 3:
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openMakeMoneyTab(context);
                break;
            case 4:
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openMineTab(context);
                break;
            case 5:
                // Skipped when the url is empty or when the top activity is a CommonH5Activity
                // already showing the same url, so the same page is not stacked on itself.
                if (!TextUtils.isEmpty(url)
                        && !(activity instanceof CommonH5Activity && url.equals(((CommonH5Activity) activity).getUrl()))) {
                    com.pelraria.busniess.nativeh5.helper.PageNavigator.openUrlPage(context, url);
                }
                break;
            case 6:
                // In the foreground, a WalkMatchActivity already on top is left alone. In the
                // background, a new one is opened first and the old top one is finished, so the
                // new instance replaces it.
                if (ForegroundTracker.isForeground()) {
                    if (!(activity instanceof WalkMatchActivity)) {
                        com.pelraria.busniess.nativeh5.helper.PageNavigator.openWalkMatch(context);
                    }
                } else {
                    com.pelraria.busniess.nativeh5.helper.PageNavigator.openWalkMatch(context);
                    if (activity instanceof WalkMatchActivity) {
                        activity.finish();
                    }
                }
                break;
            default:
                // Unknown targets do nothing in the foreground and fall back to the walk tab in
                // the background.
                if (ForegroundTracker.isForeground()) {
                    return;
                }
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openWalkTab(context);
                break;
        }
    }

    public static void openWithGoWhere(Context context, String url, String gowhere) {
        Map<String, String> params = new HashMap<>();
        params.put("gowhere", gowhere);
        handleGoWhere(context, url, params);
    }

    public static void openWithParams(Context context, String url, Map<String, String> params) {
        handleGoWhere(context, url, params);
    }

    /**
     * onForeground acts only while OpenWidgetDialog.widgetShown is set, the widget is added and
     * CommonParams.isVip() is true. It queries task "7", and the callback shows the received hint
     * when step is 2 and the other hint otherwise. The flag is cleared only inside that callback,
     * so if the callback never runs, the check repeats on the next foreground.
     */
    public static ForegroundTracker.AppStateListener lifecycleCallbacks = new ForegroundTracker.AppStateListener() {
        @Override
        public void onForeground(Activity activity) {
            if (OpenWidgetDialog.widgetShown) {
                if (AppWidgetHelper.isAddWidget() && CommonParams.isVip()) {
                    TaskApi.queryTaskStatus("7", new StepCallback() {
                        @Override
                        public void onStepChanged(int step) {
                            ToastHelper.showResStringLong(2 == step ? R.string.widget_gold_received_hint : R.string.widget_glod_get_hint);
                            OpenWidgetDialog.widgetShown = false;
                        }

                        @Override
                        public void onStepReset() {
                        }
                    });
                }
            }
        }

        @Override
        public void onBackground(Activity activity) {
            currentUrl = "null";
        }
    };
}

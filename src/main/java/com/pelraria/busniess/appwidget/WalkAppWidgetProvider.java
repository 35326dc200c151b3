package com.pelraria.busniess.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen step widget. WalkWidgetUpdater builds its views and arms the rotation alarm;
 * this receiver answers the system updates, that alarm ("UPDATE_ALL" with "key_next_data": show
 * the next desktop tool), the two taps (step bar opens the app, action bar runs the shown tool)
 * and the pin callback ("action.ADD").
 */
public class WalkAppWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_UPDATE_ALL = "com.pelraria.widget.UPDATE_ALL";
    public static final String ACTION_STEP_CLICK = "com.pelraria.widget.step.click";
    public static final String ACTION_TOOL_CLICK = "com.pelraria.widget.action.click";
    public static final String ACTION_ADD = "com.pelraria.widget.action.ADD";

    /** Index of the desktop tool shown now, in the "key_desktop_tools" list. */
    public static int currentActionIndex;
    /** Time of the last alarm refresh; WalkWidgetUpdater re-times its alarm when it changes. */
    public static long lastRefreshTime;
    /** True while at least one widget is on the home screen (as the system last told). */
    public static boolean widgetEnabled;

    public static void updateWidget(Context context) {
        WalkWidgetUpdater.updateWidget(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        widgetEnabled = true;
        updateWidget(context);
    }

    @Override
    public void onEnabled(Context context) {
        widgetEnabled = true;
    }

    @Override
    public void onDisabled(Context context) {
        widgetEnabled = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_ADD.equals(action)) {
            AppWidgetHelper.setAddWidgetFlag(true);
            widgetEnabled = true;
            updateWidget(context);
        } else if (ACTION_UPDATE_ALL.equals(action)) {
            if (intent.getBooleanExtra("key_next_data", false)) {
                // getNextDesktopTool wraps an index past the end back to 0.
                currentActionIndex++;
                lastRefreshTime = System.currentTimeMillis();
            }
            updateWidget(context);
        } else if (ACTION_STEP_CLICK.equals(action)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }
        } else if (ACTION_TOOL_CLICK.equals(action)) {
            AppWidgetHelper.handleWidgetClick(context, AppWidgetHelper.getCurrentShowAction(), null);
        }
    }
}

/*
 * Coordinates a home-screen widget: it persists which tool entry the widget shows, asks the
 * launcher to pin the widget, and routes widget clicks. getNextDesktopTool picks an entry from the
 * stored tools array by WalkAppWidgetProvider.currentActionIndex and saves it as a one-entry map
 * from index to item. getCurrentShowAction later reads that map back to restore both the index and
 * the item. The add-widget flag is a separate persisted boolean. Pinning is requested one second
 * after an H5 page is opened, and on success the launcher's callback reaches
 * WalkAppWidgetProvider.
 */
package com.pelraria.busniess.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWidgetHelper {

    public static String getCurrentShowAction(){
        String nextDesktopTool = null;
        Map<String, String> map = SpUtils.getMap("key_current_show_action");

        // With the single-entry map written by getNextDesktopTool, this loop restores that index
        // and item. With several entries the last one iterated wins, and with none the method
        // returns null and leaves the index unchanged.
        for (Map.Entry entry : map.entrySet()){
            String key = (String)entry.getKey();
            WalkAppWidgetProvider.currentActionIndex = NumberUtils.parseInt(key);
            nextDesktopTool = map.get(key);
        }

        return nextDesktopTool;
    }

    public static void refreshWidgetDelayed(final Context context,final String from) {
        PageNavigator.startH5ActivityWithUrl(context, UrlConstants.noticeWebUrl);
        // The pin request is posted 1000 ms after the page starts opening, and its boolean result
        // is discarded.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPinWidget(context,from);
            }
        }, 1000);
    }


    /**
     * Maps open_style to a PageNavigator target: 1→5 with jump_url, 3→3, 4→4, 5→6, 6→2. Any other
     * value, an empty item, or bad JSON keeps style 1 with a null url.
     */
    public static void handleWidgetClick(Context mContext, String item, View widgetView) {
        int style = 1;
        String url = null;
        // Stays the string "null" when item is empty; when the JSON lacks mer_id, optString gives
        // an empty string instead.
        String id = "null";
        try {
            if (!TextUtils.isEmpty(item)) {
                JSONObject jsonObject = new JSONObject(item);
                id = jsonObject.optString("mer_id");
                int action = jsonObject.optInt("open_style");
                switch (action) {
                    case 1:
                        style = 5;
                        url = jsonObject.optString("jump_url");
                        break;
                    case 3:
                        style = 3;
                        break;
                    case 4:
                        style = 4;
                        break;
                    case 5:
                        style = 6;
                        break;
                    case 6:
                        style = 2;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view report runs on every click, including after a parse failure, and always before
        // navigation.
        ViewReporter.reportView("云控模块", "f6b8600ba0adee38", id, "", 1, widgetView);
        com.pelraria.common.navigation.PageNavigator.navigateTo(mContext, style, url);
    }

    public static void setAddWidgetFlag(boolean isAdd){
        SpUtils.putBooleanSync("key_add_widget", Boolean.valueOf(isAdd));
    }

    public static String getNextDesktopTool() {
        String nextDesktopTool = null;
        // An empty or missing stored string skips parsing and returns null; bad JSON is logged and
        // also yields null.
        String items = SpUtils.getString3("key_desktop_tools", "");
        if (!TextUtils.isEmpty(items)) {
            try {
                JSONArray jsonArray = new JSONArray(items);
                if (jsonArray.length() > 0) {
                    int id = 0;
                    // An index past the end, such as 3 for a three-item array, is reset to 0 both
                    // locally and in the shared field, so the first item is shown; the index is
                    // not advanced here.
                    if (WalkAppWidgetProvider.currentActionIndex < jsonArray.length()) {
                        id = WalkAppWidgetProvider.currentActionIndex;
                    }else{
                        WalkAppWidgetProvider.currentActionIndex = 0;
                    }
                    nextDesktopTool = jsonArray.optString(id);
                    Map<String,String> map = new HashMap<>();
                    map.put(WalkAppWidgetProvider.currentActionIndex+"",nextDesktopTool);
                    SpUtils.putMap("key_current_show_action",map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return nextDesktopTool;
    }

    public static boolean isAddWidget(){
        return SpUtils.getBoolean2("key_add_widget", Boolean.valueOf(false));
    }

    /**
     * Returns false below O or when the launcher cannot pin widgets. On success the launcher
     * broadcasts "com.pelraria.widget.action.ADD" with the "from" extra to WalkAppWidgetProvider.
     */
    private static boolean requestPinWidget(Context mContext, String from) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager mAppWidgetManager = mContext.getSystemService(AppWidgetManager.class);
            ComponentName myProvider = new ComponentName(mContext, WalkAppWidgetProvider.class);
            if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent pinnedWidgetCallbackIntent = new Intent(mContext, WalkAppWidgetProvider.class);
                pinnedWidgetCallbackIntent.setAction("com.pelraria.widget.action.ADD");
                pinnedWidgetCallbackIntent.putExtra("key_add_widget_from", from);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer
                // request replaces the from extra of an earlier pending one.
                PendingIntent successCallback = PendingIntent.getBroadcast(mContext, 0, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                result = mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            }
        }
        return result;
    }
}

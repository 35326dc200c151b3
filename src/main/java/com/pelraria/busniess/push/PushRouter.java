/*
 * Turns a push payload JSON into a navigation target. The push_type field picks a target number,
 * and type 1 also carries a URL. It then records a push launch and opens the page. When the main
 * activity is running it navigates directly; otherwise it goes through the fallback opener.
 */
package com.pelraria.busniess.push;

import android.content.Context;

import android.shadow.branch.splash.SplashHelper;

import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.common.navigation.PageNavigator;

import org.json.JSONObject;

public class PushRouter {

    public static void route(Context context, String payload) {
        int target = 1;
        String url = null;
        boolean jsonValid = false;
        try {
            JSONObject json = new JSONObject(payload);
            int pushType = json.optInt("push_type");
            // The mapping is 3 to 3, 4 to 4, 5 to 6, 6 to 2 and 1 to 5. Any other type, including
            // a missing one for which optInt gives 0, keeps the default of 1.
            switch (pushType) {
                case 3:
                    target = 3;
                    break;
                case 4:
                    target = 4;
                    break;
                case 5:
                    target = 6;
                    break;
                case 6:
                    target = 2;
                    break;
                case 1:
                    target = 5;
                    url = json.optString("url");
                    break;
            }
            jsonValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AutoSwitchManager.setLastBackgroundTime(System.currentTimeMillis());
        SplashHelper.onLaunchFromPush();

        if (PageNavigator.isMainActivityRunning()) {
            // With invalid JSON, the running app goes to target 0 and the URL stays null. Without
            // a running main activity, the fallback below opens target 1.
            if (!jsonValid) {
                target = 0;
            }
            if (target == 5) {
                com.pelraria.busniess.nativeh5.helper.PageNavigator.openUrlPage(context, url);
            } else {
                PageNavigator.openByType(context, target, url);
            }
        } else {
            int launchTarget = jsonValid ? target : 1;
            PageNavigator.openFallback(context, launchTarget, url);
        }
    }
}

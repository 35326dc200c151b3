/*
 * Turns a tapped notification intent into navigation plus a report. handlePushClick reads the
 * action, the send time and a JSON payload from the extras. Three actions open a target through
 * PageNavigator and send a PushReporter event, while key_st_push hands the raw payload to
 * PushRouter and reports it. Before every action except the step-counter click, collapseStatusBar
 * closes the notification shade by reflection.
 */
package com.pelraria.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelraria.business.analytics.report.PushReporter;
import com.pelraria.busniess.push.PushRouter;
import com.pelraria.common.service.StepcounterPushService;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class PushNotifyHelper {

    public static void handlePushClick(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // Defaults to 0 when the extra is missing; it is sent as text in the three PushReporter
        // chains.
        long pushTime = intent.getLongExtra("key_push_send_time", 0);
        String pushData = intent.getStringExtra("key_push_data");
        String gowhere = "";
        String url = "";
        String gowhere1 = "";
        String url1 = "";
        // If the payload is missing or is not JSON, the exception is printed and all four values
        // stay empty. optString also yields "" for absent keys, and an empty gowhere makes
        // handleGoWhere take its no-gowhere path.
        try {
            JSONObject jsonObject = new JSONObject(pushData);
            gowhere = jsonObject.optString("go_where");
            url = jsonObject.optString("url");
            gowhere1 = jsonObject.optString("go_where1");
            url1 = jsonObject.optString("url1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("action_stepcounter_notify_click".equals(action)) {
            PageNavigator.openWithGoWhere(context, url, gowhere);
            new PushReporter()
                    .setIsPush("000")
                    .setPushUrlType("activity")
                    .setPushId("1")
                    .setPushType("2")
                    .setPushUrl(url)
                    .setPushTime(pushTime + "")
                    .send();
        } else if ("action_left_click".equals(action)) {
            // The left button uses the second pair, go_where1 and url1, and after reporting it
            // restarts the local push with true.
            collapseStatusBar(context);
            PageNavigator.openWithGoWhere(context, url1, gowhere1);
            new PushReporter()
                    .setIsPush("000")
                    .setPushUrlType("activity")
                    .setPushId("2")
                    .setPushType("2")
                    .setPushUrl(url1)
                    .setPushTime(pushTime + "")
                    .send();
            StepcounterPushService.startLocalPush(context, true);
        } else if ("action_right_click".equals(action) || "action_other_click".equals(action)) {
            collapseStatusBar(context);
            // The right and other buttons ignore the payload and always go to target 1 with no
            // url.
            PageNavigator.openWithGoWhere(context, "", "1");
            new PushReporter()
                    .setIsPush("000")
                    .setPushUrlType("activity")
                    .setPushId("2")
                    .setPushType("2")
                    .setPushUrl("")
                    .setPushTime(pushTime + "")
                    .send();
        } else if ("key_st_push".equals(action)) {
            collapseStatusBar(context);
            // Only this branch passes the raw JSON on, and it does so even if parsing above
            // failed.
            PushRouter.route(context, pushData);
            PushReporter.reportPush(pushData, true, "2");
        }
    }

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager == null) {
                return;
            }
            Method collapse;
            Class<?> statusBarClass = Class.forName("android.app.StatusBarManager");

            // The hidden method is collapse up to API 16 and collapsePanels after it. A null
            // statusbar service returns early, and any reflection failure is only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarClass.getMethod("collapse");
            } else {
                collapse = statusBarClass.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarManager);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

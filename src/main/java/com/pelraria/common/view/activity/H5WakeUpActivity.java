/*
 * Handles deep links that use the app's custom H5 scheme and whose encoded path equals the
 * wait_exchange string. Every query parameter except "url" is collected into a map, re-encoded and
 * appended to the "url" parameter, and the resulting page is opened with that map. The activity
 * removes itself from the activity stack and finishes right away, leaving no screen behind.
 */
package com.pelraria.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.common.navigation.PageNavigator;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;
import com.xm.xmlog.XmLogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5WakeUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.removeActivity(this);
        handleWakeUpIntent(getIntent(), this);
        finish();
    }

    public static void handleWakeUpIntent(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        String customScheme = context.getString(R.string.custom_h5_scheme);
        Uri data = intent.getData();
        if (data != null && customScheme.equals(scheme)) {
            // The raw encoded path is compared, so a path containing percent-escapes matches only
            // if the string resource is written in the same encoded form.
            String site = data.getEncodedPath();
            if (context.getString(R.string.wait_exchange).equals(site)) {
                Map<String, String> paramMap = new HashMap<>();
                Set<String> queryParameterNames = data.getQueryParameterNames();
                String params = "";
                for (String queryParameter : queryParameterNames) {
                    if (!"url".equals(queryParameter)) {
                        paramMap.put(queryParameter, data.getQueryParameter(queryParameter));
                        // Each name and value is Uri-encoded and joined with "&"; for example, a=1
                        // and b="x y" give "a=1&b=x%20y&".
                        params += (Uri.encode(queryParameter) + "=" + Uri.encode(data.getQueryParameter(queryParameter)) + "&");
                    }
                }
                String url = data.getQueryParameter("url");
                // Parameters are appended only when both parts exist. If "url" is missing, null is
                // what reaches openWithParams.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
                    // Drops the trailing separator, turning "a=1&" into "a=1".
                    if (params.length() > 1 && params.endsWith("&")) {
                        params = params.substring(0, params.length() - 1);
                    }
                    url = NumberUtils.appendParams(url, params);
                }
                // A missing "qd" parameter passes null as the channel code.
                String channel = data.getQueryParameter("qd");
                XmLogManager.getInstance().setChannelCode(channel);
                // The back URL goes into a static field before navigation and is null when the
                // link has no "backurl".
                PageNavigator.currentUrl = data.getQueryParameter("backurl");
                PageNavigator.openWithParams(context, url, paramMap);
            }
        }
    }
}

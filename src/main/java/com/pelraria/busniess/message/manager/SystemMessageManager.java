package com.pelraria.busniess.message.manager;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the number of unread system messages (the message centre's notice list). startRefresh asks
 * noticeListUrl for the list; when the count changes, event 20 lets the tab bar and the mine page
 * update their red points.
 */
public class SystemMessageManager {

    private static volatile SystemMessageManager instance;
    private int unreadCount;

    public static SystemMessageManager getInstance() {
        if (instance == null) {
            synchronized (SystemMessageManager.class) {
                if (instance == null) {
                    instance = new SystemMessageManager();
                }
            }
        }
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void startRefresh() {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.noticeListUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"0".equals(json.optString("code"))) {
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    int count = 0;
                    JSONArray list = data.optJSONArray("list");
                    if (list != null) {
                        // A notice counts as unread until the server marks it read (is_read 1).
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            if (item != null && item.optInt("is_read") == 0) {
                                count++;
                            }
                        }
                    }
                    if (count != unreadCount) {
                        unreadCount = count;
                        EventDispatcher.getInstance().postEvent(20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }
}

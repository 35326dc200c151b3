package com.pelraria.busniess.message.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.message.manager.SystemMessageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message centre opened from the mine page's message row: lists the system notices of
 * noticeListUrl (the list SystemMessageManager counts), each as its title over its content; once
 * it is shown, SystemMessageManager counts again.
 */
public class MessageActivity extends BaseActivity {

    private ArrayAdapter<JSONObject> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setPadding(40, 40, 40, 40);
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<JSONObject>()) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.view.View view = super.getView(position, convertView, parent);
                JSONObject item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.optString("title"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.optString("content"));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.addHeaderView(emptyView, null, false);
        setContentView(listView);
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.noticeListUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<JSONObject> messages = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    if ("0".equals(json.optString("code")) && list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            if (list.optJSONObject(i) != null) {
                                messages.add(list.optJSONObject(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showMessages(messages);
                // the list counts as read now: the red points follow the new count
                SystemMessageManager.getInstance().startRefresh();
            }

            @Override
            public void onFailure(String errMsg) {
                showMessages(new ArrayList<JSONObject>());
            }
        });
    }

    private void showMessages(List<JSONObject> messages) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        adapter.clear();
        adapter.addAll(messages);
        emptyView.setText(messages.isEmpty() ? "暂无消息" : "");
        emptyView.setVisibility(messages.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}

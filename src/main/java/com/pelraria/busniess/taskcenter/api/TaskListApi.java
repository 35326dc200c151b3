/*
 * Fetches the task list with an encrypted POST carrying the user token, and turns each JSON entry
 * under data into a TaskCenterItemBean, including its optional config strings and extra block.
 * Each outcome ends in one callback: onTaskListLoaded when at least one bean was built, otherwise
 * onTaskListEmpty.
 */
package com.pelraria.busniess.taskcenter.api;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListApi {

    /**
     * 获取任务列表
     */
    public static void requestTaskList(final TaskListCallback callback) {
        // With no callback there is nothing to report to, so no request is sent.
        if (callback == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.taskIndexUrl, map, new HttpCallback() {
            @Override
            public void onFailure(String content) {
                callback.onTaskListEmpty();
            }

            @Override
            public void onSuccess(String content) {
                // The list is created outside the try, so beans parsed before an exception are
                // still delivered. For example, if the fifth entry throws, the first four reach
                // onTaskListLoaded.
                List<TaskCenterItemBean> taskList = new ArrayList<>();
                try {
                    if (TextUtils.isEmpty(content)) {
                        callback.onTaskListEmpty();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        // A non-zero code leaves the list empty and ends in onTaskListEmpty. A
                        // missing data array throws and ends the same way.
                        JSONArray datas = jsonObject.optJSONArray("data");
                        int dataLength = datas.length();
                        for (int i = 0; i < dataLength; i++) {
                            TaskCenterItemBean taskCenterItemBean = new TaskCenterItemBean();
                            JSONObject taskJa = datas.optJSONObject(i);
                            String id = taskJa.optString("id");
                            taskCenterItemBean.setId(id);
                            String title = taskJa.optString("title");
                            taskCenterItemBean.setTitle(title);
                            String des = taskJa.optString("des");
                            taskCenterItemBean.setDes(des);
                            String icon = taskJa.optString("icon");
                            taskCenterItemBean.setIcon(icon);
                            taskCenterItemBean.setFood(taskJa.optInt("food", 0));
                            String coin = taskJa.optString("coin");
                            taskCenterItemBean.setCoin(coin);
                            String task_type = taskJa.optString("type");
                            taskCenterItemBean.setType(task_type);
                            int num = taskJa.optInt("num");
                            taskCenterItemBean.setNum(num);
                            int status = taskJa.optInt("status");
                            taskCenterItemBean.setStatus(status);
                            int finish = taskJa.optInt("finish");
                            taskCenterItemBean.setFinish(finish);
                            int time = taskJa.optInt("time");
                            taskCenterItemBean.setTime(time);
                            JSONArray config = taskJa.optJSONArray("config");
                            // config is set only for a non-empty array; beans without one keep
                            // whatever default TaskCenterItemBean gives.
                            if (config != null && config.length() > 0) {
                                List<String> strings = new ArrayList<>();
                                for (int j = 0; j < config.length(); j++) {
                                    String s = config.optString(j);
                                    strings.add(s);
                                }
                                taskCenterItemBean.setConfig(strings);
                            }
                            JSONObject extra = taskJa.optJSONObject("extra");
                            if (extra != null) {
                                // The extra bean is a non-static inner class, so it is created
                                // through the outer bean instance. Each of its four fields falls
                                // back to an empty string when missing.
                                TaskCenterItemBean.TaskCenterItemExtraBean taskCenterItemExtraBean = taskCenterItemBean.new TaskCenterItemExtraBean();
                                String release = extra.optString("release", "");
                                taskCenterItemExtraBean.setRelease(release);
                                String adv_type = extra.optString("adv_type", "");
                                taskCenterItemExtraBean.setAdv_type(adv_type);
                                String materiel_id = extra.optString("materiel_id", "");
                                taskCenterItemExtraBean.setMateriel_id(materiel_id);
                                String url = extra.optString("url", "");
                                taskCenterItemExtraBean.setUrl(url);
                                taskCenterItemBean.setExtra(taskCenterItemExtraBean);
                            }
                            taskList.add(taskCenterItemBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty list here covers a non-zero code, a data array with no entries, and an
                // exception thrown before the first bean was added.
                if (taskList.size() > 0) {
                    callback.onTaskListLoaded(taskList);
                } else {
                    callback.onTaskListEmpty();
                }
            }
        });
    }
}

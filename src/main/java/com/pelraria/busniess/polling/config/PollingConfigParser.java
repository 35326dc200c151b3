/*
 * Turns the polling config JSON into side effects: each known top-level key that is present is
 * written through SpUtils, pushed to a manager singleton, or handed to a helper. Only
 * polling_interval ends up in the returned PollingConfigInfo. Helpers catch their own exceptions,
 * so a malformed section does not stop later keys. An exception thrown directly in parse, such as
 * from invalid top-level JSON, skips every remaining key and event 24, reports "00001" and returns
 * the config filled so far.
 */
package com.pelraria.busniess.polling.config;

import android.shadow.branch.exposure.AdExposureLimiter;
import android.shadow.branch.exposure.SplashExposureGate;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.analytics.report.SocketReporter;
import com.pelraria.busniess.main.manager.MainDataManager;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.walk.manager.AutoSwitchManager;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepPollingTimer;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingConfigParser {

    /**
     * 保存睡眠模式文描，以逗号拼接
     */
    private static void saveSleepDesc(List<String> list) {
        // Joins with commas and no trailing separator, so ["a","b","c"] becomes "a,b,c"; a null or
        // empty list stores an empty string, replacing any earlier text.
        try {
            String descStr = "";
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        descStr += list.get(i);
                    } else {
                        descStr += (list.get(i) + ",");
                    }
                }
            }
            SpUtils.putString3("polling_sleep_des_text", descStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用广告曝光频率配置
     */
    private static void saveExposureFrequency(JSONArray frequencyArray) {
        try {
            // A null or empty array leaves the previously loaded exposure config in place.
            if (frequencyArray != null && frequencyArray.length() > 0) {
                AdExposureLimiter.loadExposureConfig(frequencyArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存开屏广告所需要的数据
     */
    private static void saveExpiredScreen(JSONObject array) {
        // A null object, which optJSONObject gives for a non-object value, skips the save and
        // keeps the earlier splash config.
        if (array != null) {
            try {
                SplashExposureGate.saveSplashConfig(array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存小视频轮询配置
     */
    private static void saveXiaoshiping(String xiaoshiping_str) {
        try {
            JSONObject object = new JSONObject(xiaoshiping_str);
            // optBoolean yields false when onoff is missing or not boolean-like, and it also
            // accepts the strings "true" and "false". Text that is not a JSON object throws and is
            // caught, leaving the stored flag unchanged.
            boolean onff = object.optBoolean("onoff");
            SpUtils.putBooleanSync("polling_xiaoshiping_onff", onff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存验证码显示配置
     */
    private static void saveVerifyCode(String verifyCode_str) {
        try {
            JSONObject jsonObject = new JSONObject(verifyCode_str);
            boolean onoff = jsonObject.optBoolean("onoff");
            // The old value is read before it is overwritten, so event 19 is posted only on a real
            // change, e.g. stored false and new true; with the read falling back to false, a first
            // true also counts as a change.
            boolean lastOnff = SpUtils.getBoolean2("polling_verify_code_onff", false);
            SpUtils.putBooleanSync("polling_verify_code_onff", onoff);

            if (onoff != lastOnff) {
                EventDispatcher.getInstance().postEvent(19);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存挑战赛的活动说明
     */
    private static void saveWalkMatch(String activityDes_str) {
        try {
            // An empty string stores nothing; an object lacking txt1 or txt2 stores an empty
            // string for that key.
            if (!TextUtils.isEmpty(activityDes_str)) {
                JSONObject jsonObject = new JSONObject(activityDes_str);
                String txt1 = jsonObject.optString("txt1");
                String txt2 = jsonObject.optString("txt2");
                SpUtils.putString3("polling_walk_match_enlist_1", txt1);
                SpUtils.putString3("polling_walk_match_enlist_2", txt2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveMaxStep(String maxStep) {
        try {
            if (!TextUtils.isEmpty(maxStep)) {
                JSONObject jsonObject = new JSONObject(maxStep);
                // Falls back to 5000 when num is missing or not numeric.
                int maxNum = jsonObject.optInt("num", 5000);
                SpUtils.putInt2("polling_max_step_exchange", maxNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存小钱袋的样式数据
     */
    private static void saveWallets(String pockets) {
        try {
            if (!NumberUtils.isEmpty(pockets)) {
                JSONObject obj = new JSONObject(pockets);
                // Style defaults to 0 when absent; only style 2 installs extra banners, and every
                // other style replaces them with an empty list.
                int style = obj.has("style") ? obj.optInt("style", 0) : 0;
                if (style == 2) {
                    if (obj.has("info")) {
                        // optString returns a JSON array's text, so info may arrive as an array or
                        // as a string holding one. A style 2 object with missing or empty info
                        // leaves the current extra banners unchanged.
                        String infoTemp = obj.optString("info", "");
                        if (!NumberUtils.isEmpty(infoTemp)) {
                            JSONArray array = new JSONArray(infoTemp);
                            List<Banner> walelts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject temp = array.optJSONObject(i);
                                walelts.add(JsonUtils.fromJson(temp.toString(), Banner.class));
                            }
                            BannerManager.getInstance().setExtraBanners(walelts);
                        }
                    }
                } else {
                    BannerManager.getInstance().setExtraBanners(new ArrayList<>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告缓存配置，默认缓存开启
     */
    private static void saveAdCacheConfig(String webCache) {
        try {
            if (!NumberUtils.isEmpty(webCache)) {
                //默认开启状态
                boolean adCache = new JSONObject(webCache).optBoolean("onoff", true);
                SpUtils.putBooleanSync("polling_ad_webview_cache", adCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存泡泡弹窗配置中的样式
     */
    private static void saveBubbleStyle(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Style 1 is stored when style is missing or not numeric.
            int style = jsonObject.optInt("style", 1);
            SpUtils.putInt2("polling_bubble_reward_dialog_style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PollingConfigInfo parse(String str) {
        PollingConfigInfo config = new PollingConfigInfo();

        try {
            JSONObject json = new JSONObject(str);

            if (json.has("polling_interval")) {
                // optInt coerces numeric strings such as "600" and returns 300 for other
                // non-numeric values; without the key the config keeps its own default.
                config.setPolling_interval(json.optInt("polling_interval", 300));
            }
            if (json.has("protocol_validates_domain")) {
                SpUtils.putString3("polling_protocol_validates_domain", json.optString("protocol_validates_domain"));
            }
            if (json.has("kankan_channel_onoff")) {
                // optString returns the text of a nested object, so keys handled by string helpers
                // accept either an embedded JSON object or a string containing one, and the helper
                // reparses it.
                saveXiaoshiping(json.optString("kankan_channel_onoff"));
            }
            if (json.has("app_audit")) {
                saveVerifyCode(json.optString("app_audit"));
            }
            if (json.has("step_upper_limit")) {
                saveMaxStep(json.optString("step_upper_limit"));
            }
            if (json.has("sign_calendar_config")) {
                SpUtils.putString3("polling_sign_calendar_config", json.optString("sign_calendar_config"));
            }
            if (json.has("sync_step_cloud")) {
                // optJSONObject returns null for anything but a nested object, so a string-encoded
                // object is ignored here; a missing time is passed on as 0.
                JSONObject stepObj = json.optJSONObject("sync_step_cloud");
                if (stepObj != null) {
                    int time = stepObj.optInt("time");
                    StepPollingTimer.getInstance().setIntervalMinutes(time);
                }
            }
            if (json.has("act_channel_onoff")) {
                SpUtils.putString3("polling_home_tab_channel_config_info", json.optString("act_channel_onoff"));
            } else {
                // A missing channel key is only reported; the previously stored value is not
                // cleared.
                SocketReporter.reportSocket("app_channel", UrlConstants.pollingConfigUrl, "noKey");
            }
            if (json.has("first_installation_jump")) {
                String ad = json.optString("first_installation_jump");
                // The raw string, possibly the text of a nested object, is passed on unparsed.
                MainDataManager.getInstance().setJumpConfig(ad);
            }
            if (json.has("up_standard_txt")) {
                saveWalkMatch(json.optString("up_standard_txt"));
            }
            if (json.has("full_refresh_cloud")) {
                JSONObject autoSwitchObj = json.optJSONObject("full_refresh_cloud");
                if (autoSwitchObj != null) {
                    // onoff defaults to false and time to 0 when absent.
                    boolean onOff = autoSwitchObj.optBoolean("onoff");
                    long time = autoSwitchObj.optLong("time");
                    AutoSwitchManager.setEnabled(onOff);
                    AutoSwitchManager.setSwitchInterval(time);
                }
            }

            if (json.has("activity_bubble2_cloud")) {
                //泡泡弹窗数据
                JSONObject bubbleObj = json.optJSONObject("activity_bubble2_cloud");
                if (bubbleObj != null) {
                    boolean onOff = bubbleObj.optBoolean("onoff");
                    // type and nums default to 1; the values are persisted for later reads and
                    // also pushed to the live BubbleManager.
                    int showType = bubbleObj.optInt("type", 1);
                    int showCycle = bubbleObj.optInt("nums", 1);
                    SpUtils.putInt2("polling_activity_bubble_show_type", showType);
                    SpUtils.putInt2("polling_activity_bubble_show_cycle", showCycle);
                    SpUtils.putBooleanSync("polling_activity_bubble_on_off", onOff);
                    BubbleManager.getInstance().setOnOff(onOff);
                    BubbleManager.getInstance().setShowType(showType);
                    BubbleManager.getInstance().setShowCycle2(showCycle);
                }
            }

            //banner图
            if (json.has("index_banner")) {
                JSONArray arrays = json.optJSONArray("index_banner");
                // Banners are replaced only by a non-empty array, so an absent, empty or non-array
                // value keeps the current ones; the two banner keys below follow the same rule.
                if (arrays != null && arrays.length() > 0) {
                    BannerManager.getInstance().setBottomBanners(arrays);
                }
            }

            //四边形运视图
            if (json.has("quadrangle_banner")) {
                JSONArray quadArrays = json.optJSONArray("quadrangle_banner");
                if (quadArrays != null && quadArrays.length() > 0) {
                    BannerManager.getInstance().setMiddleBanners(quadArrays);
                }
            }

            //个人中心广告
            if (json.has("my_page_big_img")) {
                JSONArray mineArrays = json.optJSONArray("my_page_big_img");
                if (mineArrays != null && mineArrays.length() > 0) {
                    BannerManager.getInstance().setFloatBanners(mineArrays);
                }
            }

            //睡眠模式文描
            if (json.has("sleeping_mode_txt")) {
                // If JsonUtils.toStringList yields null or an empty list, saveSleepDesc stores an
                // empty string.
                saveSleepDesc(JsonUtils.toStringList(json.optString("sleeping_mode_txt")));
            }

            //广告曝光
            if (json.has("exposure_adv_frequency")) {
                saveExposureFrequency(json.optJSONArray("exposure_adv_frequency"));
            }

            //开屏广告
            if (json.has("expired_open_screen")) {
                saveExpiredScreen(json.optJSONObject("expired_open_screen"));
            }

            //我的页面的悬浮钱袋，包括样式和数据
            if (json.has("my_page_wallets")) {
                saveWallets(json.optString("my_page_wallets"));
            }


            //广告缓存配置
            if (json.has("cache_control")) {
                saveAdCacheConfig(json.optString("cache_control"));
            }

            //首页浮窗
            if (json.has("index_right_icon")) {
                JSONArray rightArrays = json.optJSONArray("index_right_icon");
                // Unlike the banner keys above, the array is passed without a check, so an empty
                // array, or the null that optJSONArray gives for a non-array value, reaches
                // setSideBanners as is; task_right_icon below works the same way.
                BannerManager.getInstance().setSideBanners(rightArrays);
            }

            //任务页右侧图标
            if (json.has("task_right_icon")) {
                JSONArray rightArrays = json.optJSONArray("task_right_icon");
                BannerManager.getInstance().setPopupBanners(rightArrays);
            }

            //桌面工具配置
            if (json.has("desktop_tools")) {
                SpUtils.putString3("key_desktop_tools", json.optString("desktop_tools"));
            }

            //泡泡弹窗配置中的风格配置
            if (json.has("home_window_style")) {
                saveBubbleStyle(json.optString("home_window_style"));
            }

            //本地推送配置
            if (json.has("local_push_new_3")) {
                SpUtils.putString3("polling_local_push_new_3", json.optString("local_push_new_3"));
            }

            // Posted only after every key has been processed without an exception reaching the
            // catch below.
            EventDispatcher.getInstance().postEvent(24);

        } catch (Exception e) {
            e.printStackTrace();

            // The config returned after this still carries polling_interval if it was read before
            // the failure.
            SocketReporter.reportSocket("polling", "00001", "", e.getMessage());
        }
        return config;
    }
}

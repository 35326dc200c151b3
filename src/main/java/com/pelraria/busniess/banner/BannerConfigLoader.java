package com.pelraria.busniess.banner;

import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 首页banner配置
 */

public class BannerConfigLoader {

    private static volatile BannerConfigLoader instance;

    private BannerConfigLoader(){

    }

    /**
     * Lazily created under the class lock.
     */
    public static BannerConfigLoader getInstance(){
        if (instance == null){
            synchronized (BannerConfigLoader.class){
                if (instance == null){
                    instance = new BannerConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the stored config is empty, is not valid JSON, is not "onoff", or fails to
     * parse. Callers must handle null.
     */
    public Banner getBanner() {
        Banner banner = null;
        try {
            String polling_home_tab_channel_config_info = SpUtils.getString3("polling_home_tab_channel_config_info", "");
            if (!TextUtils.isEmpty(polling_home_tab_channel_config_info)) {
                JSONObject jObj = new JSONObject(polling_home_tab_channel_config_info);
                if (jObj.optBoolean("onoff")) {
                    // The tab shows only while "onoff" is true. The whole object is mapped to Banner.
                    banner = JsonUtils.fromJson(jObj.toString(), Banner.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banner;
    }
}

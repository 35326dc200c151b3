/*
 * Fetches dialog and reward-video style numbers from the server and caches them in SpUtils, so the
 * getters can read them later without a request. fetchStyles posts an encrypted request, parses
 * the reply into StyleBean and writes each style under its own key. getRewardVideoStyle and
 * getGoldDiaStyle read two of those keys with 0 as the default. An empty reply, a parse that
 * yields null, or a failed request writes nothing, so earlier cached values stay in place.
 */
package com.pelraria.busniess.walk.share;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.walk.bean.StyleBean;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.HashMap;

public class ShareStyleLoader {


    public static void fetchStyles() {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", CommonParams.getTimeZone());
        map.put("appver", CommonParams.getDeviceName());
        // The reply is handled inside the HttpCallback and nothing is returned, so callers must
        // use the getters afterwards to see new values.
        HttpRequest.postEncrypted(UrlConstants.styleUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                StyleBean response = JsonUtils.fromJson(result, StyleBean.class);
                if (response != null) {
                    // A response without data still writes 0 under every key, since each StyleBean
                    // getter returns 0 in that case.
                    saveRewardVideoStyle(response.getRewardVideoStyle());
                    SpUtils.putInt2("key_gold_dia_style", response.getDiaStyle());
                    SpUtils.putInt2("key_after_video_fullscreen_reward_dia_style", response.getAfterVideoFullScreenDialogStyle());
                    SpUtils.putInt2("key_pop_step_fullscreen_reward_dia_style", response.getPopStepFullScreenDialogStyle());
                    SpUtils.putInt2("key_pop_task_fullscreen_reward_dia_style", response.getPopTaskFullScreenDialogStyle());
                    SpUtils.putInt2("key_move_everyday_fullscreen_reward_dia_style", response.getMoveEveryDayBigFullScreenDialogStyle());
                    SpUtils.putInt2("key_sign_fullscreen_reward_dia_style", response.getSignFullScreenDialogStyle());
                    SpUtils.putInt2("key_big_common_dia1_style", response.getCommonDia1Style());
                    SpUtils.putInt2("key_big_common_dia2_style", response.getCommonDia2Style());
                }
            }

            @Override
            public void onFailure(String statusText) {
            }
        });
    }

    /**
     * Reads the key written by saveRewardVideoStyle; it gives 0 until a fetch has stored a value.
     */
    public static int getRewardVideoStyle() {
        return SpUtils.getInt2("reward_video_style", 0);
    }

    private static void saveRewardVideoStyle(int style) {
        SpUtils.putInt2("reward_video_style", style);
    }

    public static int getGoldDiaStyle() {
        return SpUtils.getInt2("key_gold_dia_style", 0);
    }

}

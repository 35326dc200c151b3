/*
 * Wraps two sleep-music server calls, one reporting sleep start or end and one claiming a coin
 * award, and turns the music list JSON into MusicDetailBean objects. Both network methods post the
 * user token through HttpRequest.postEncrypted and answer through their own callback interface.
 * They succeed only when the JSON body has code 0; otherwise they call onFailure with the server
 * message or the transport body. parseMusicList is also used by SleepRequests.fetchMusicList, and
 * it starts a cover download for each parsed track.
 */
package com.pelraria.busniess.sleep.music;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.util.SleepFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicApi {


    /**
     * Result of reportSleepState: isSleepStart echoes the flag passed in, award is data.add_coin
     * and msg is data.msg.
     */
    public interface ResultCallback {
        void onSuccess(boolean isSleepStart,int award,String msg);
        void onFailure(String message);
    }

    public interface CoinCallback {
        void onCoins(int coins);
        void onFailure(String message);
    }

    /**
     * Never throws and never returns null: a body that is not JSON, or that has no data array,
     * makes parsing throw inside the try, and an empty list comes back. Entries parsed before a
     * failing element are kept, and missing fields become empty strings or false, as optString and
     * optBoolean default.
     */
    public static List<MusicDetailBean> parseMusicList(String syncJsonString) {
        List<MusicDetailBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(syncJsonString);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                MusicDetailBean bean = new MusicDetailBean();
                JSONObject temp = jsonArray.getJSONObject(i);
                bean.setMusicId(temp.optString("id"));
                bean.setName(temp.optString("music_name"));
                bean.setLargeImageUrl(temp.optString("bg_pic"));
                bean.setDownloadUrl(temp.optString("music_file"));
                bean.setThumbImageUrl(temp.optString("m_icon"));
                bean.setSmallImageUrl(temp.optString("s_icon"));
                bean.setHasFee(temp.optBoolean("fee"));
                list.add(bean);
                // Each bean starts a cover download right away, so parsing has side effects;
                // SleepFiles skips covers already present in the bgm directory.
                SleepFiles.downloadCover(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void claimCoins(final CoinCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.sleepDoubleAwardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // isSucceed is set before onCoins runs, so an exception thrown inside the caller's
                // onCoins is printed but never turns into a second onFailure call.
                boolean isSucceed = false;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    msg = jsonObject.optString("message");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // A code 0 response without a data object throws here before isSucceed is
                        // set, so the caller gets onFailure with the server message.
                        int addCoin = dataObject.optInt("add_coin");
                        isSucceed = true;
                        callback.onCoins(addCoin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isSucceed){
                    // msg is null when the body was not JSON, since it is only assigned after
                    // parsing succeeds.
                    callback.onFailure(msg);
                }
            }
            @Override
            public void onFailure(String body) {
                callback.onFailure(body);
            }
        });
    }

    public static void reportSleepState(final boolean isStart, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        // The server tells the two reports apart only by this field; isStart is captured so the
        // success callback can tell the caller which report completed.
        params.put("type", isStart ? "start" : "end");
        HttpRequest.postEncrypted(UrlConstants.sleepUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                boolean isSucceed = false;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    msg = jsonObject.optString("message");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        int addCoin = dataObject.optInt("add_coin");
                        String awardMsg = dataObject.optString("msg");
                        isSucceed = true;
                        callback.onSuccess(isStart, addCoin,awardMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isSucceed){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(String body) {
                callback.onFailure(body);
            }
        });
    }

}

/*
 * Loads the user's regional weather and a one-line tips summary from two encrypted POST endpoints
 * through one shared instance. requestWeather first checks that a city or district is known, then
 * serves the in-memory WeatherData if the stored fetch time is under ten minutes old. Otherwise it
 * posts the region, parses the reply's "data" string and saves both the raw text and the time to
 * SpUtils, so the constructor can rebuild the cache after a restart. requestTips picks a tips type
 * by time of day and formats the reply with formatSummary. Callbacks fire only on a successful
 * reply.
 */
package com.pelraria.busniess.weather.repository;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.weather.bean.Life;
import com.pelraria.busniess.weather.bean.SimpleWeather;
import com.pelraria.busniess.weather.bean.WeatherData;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherRepository {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile WeatherRepository instance;

    /**
     * Ten minutes, which is 600,000 ms, compared in requestWeather against the age of the last
     * stored fetch time.
     */
    private final int cacheTtlMillis = 10 * 60 * 1000;
    /**
     * Holds the last parsed weather, restored from preferences in the constructor. It is null when
     * nothing was stored, when the stored text was not valid JSON, or when a fresh reply failed to
     * parse.
     */
    private WeatherData cachedWeather;
    /**
     * True until the first cache hit delivers it, then false for later cache hits. Network results
     * always pass true and leave this flag unchanged.
     */
    private boolean notifyOnLoad;

    public interface WeatherCallback {
        void onUnavailable();
        void onWeatherLoaded(boolean shouldReviewLifes, WeatherData weatherData);
    }

    public interface TipsCallback {
        void onTipsLoaded(String type, String description);
    }

    public static WeatherRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the stored raw JSON before any request, so a recent fetch from an earlier run can be
     * served without the network. An empty stored value leaves the cache null.
     */
    private WeatherRepository() {
        String cache = SpUtils.getString3("key_weather_data_cache", "");
        cachedWeather = parseWeatherData(cache);
        notifyOnLoad = true;
    }

    public void requestWeather(final WeatherCallback callback) {
        if (!hasLocation()) {
            if (callback != null) {
                callback.onUnavailable();
            }
            return;
        }
        // Example: data stored at 12:00:00 and requested at 12:09:59 is under 600,000 ms old, so
        // the cached data is returned. At 12:10:00 the age equals the limit and a new request is
        // sent. A missing stored time reads as 0, so the cache counts as expired.
        long lastCacheTime = SpUtils.getLong2("key_last_weather_cache_time", 0L);
        long now = System.currentTimeMillis();
        if (cachedWeather != null && now - lastCacheTime < cacheTtlMillis) {
            if (callback != null) {
                callback.onWeatherLoaded(notifyOnLoad, cachedWeather);
                // The flag is cleared only when a callback actually received the data, so a null
                // callback does not use up the first-hit true value.
                notifyOnLoad = false;
            }
            return;
        }
        HttpRequest.postEncrypted(UrlConstants.areaInfoUrl, buildRequestParams(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Empty replies, non-"0" codes, empty data and JSON errors all end without calling
                // the callback, and onFailure does nothing either. A caller waiting on the
                // callback gets no signal in these cases.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        String data = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            // The cache is replaced before the null check. A data string that is
                            // not valid JSON therefore clears the cache, and the next call fetches
                            // again.
                            cachedWeather = parseWeatherData(data);
                            if (cachedWeather != null) {
                                // The time and raw text are saved only after a successful parse,
                                // so the constructor always restores a pair that belongs together.
                                SpUtils.putLong2("key_last_weather_cache_time", System.currentTimeMillis());
                                SpUtils.putString3("key_weather_data_cache", data);
                                if (callback != null) {
                                    callback.onWeatherLoaded(true, cachedWeather);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Unlike requestWeather, this method does not check hasLocation. It falls back to the city
     * plus 市 when no district is known.
     */
    public void requestTips(final TipsCallback callback) {
        String district = CommonParams.getDistrict();
        if (TextUtils.isEmpty(district)) {
            district = CommonParams.getCity() + "市";
        }
        requestTipsFor(district, callback);
    }

    public void requestTipsFor(final String district, final TipsCallback callback) {
        long now = System.currentTimeMillis();
        long morningStart = TimeUtils.getTodayTimeMillis("07:00");
        long eveningStart = TimeUtils.getTodayTimeMillis("18:30");
        // After 18:30 today no request is made and the callback is never called.
        if (now > eveningStart) {
            return;
        }
        // Example: at 06:30 the type is "1" and at 12:00 it is "2"; exactly 07:00 still counts as
        // "1" because the test is <=. The value is final, so the callback reports the type that
        // was requested.
        final String tipsType = (now <= morningStart || now > eveningStart) ? "1" : "2";
        Map map = buildRequestParams();
        map.put("type", tipsType);
        // Replaces the regionname already put in by buildRequestParams with the caller's district.
        // An empty district keeps the default.
        if (!TextUtils.isEmpty(district)) {
            map.put("regionname", district);
        }

        HttpRequest.postEncrypted(UrlConstants.areaTipsUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        String data = jsonObject.optString("data");
                        if (callback != null) {
                            callback.onTipsLoaded(tipsType, formatSummary(data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Builds one comma-separated line from the tips JSON and skips each empty part. Example: type
     * 1, regionname "A", wt1 "晴", wt1tc "28", wt2tc "19", wdir "东风", ws "3级", aqidesc "良" gives
     * "A,今天晴,19～28°C,东风3级,空气良". Any type other than 1 uses the 今夜到明天， prefix instead. Returns ""
     * when data is not valid JSON.
     */
    private String formatSummary(String data) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type");
            String regionname = jsonObject.optString("regionname");
            String wt1 = jsonObject.optString("wt1");
            String wt1tc = jsonObject.optString("wt1tc");
            jsonObject.optString("wt2");
            String wt2tc = jsonObject.optString("wt2tc");
            String wdir = jsonObject.optString("wdir");
            String ws = jsonObject.optString("ws");
            String aqidesc = jsonObject.optString("aqidesc");
            StringBuilder weatherBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(regionname)) {
                weatherBuilder.append(regionname).append(",");
            }
            if (!TextUtils.isEmpty(wt1)) {
                weatherBuilder.append(type == 1 ? "今天" : "今夜到明天，").append(wt1).append(",");
            }
            // The range is written only when both temperatures are present. The smaller value goes
            // first, so the range reads low to high whichever order the server sends.
            if (!TextUtils.isEmpty(wt1tc) && !TextUtils.isEmpty(wt2tc)) {
                int temp1 = NumberUtils.parseInt(wt1tc);
                int temp2 = NumberUtils.parseInt(wt2tc);
                if (temp1 > temp2) {
                    weatherBuilder.append(temp2).append("～").append(temp1);
                } else {
                    weatherBuilder.append(temp1).append("～").append(temp2);
                }
                weatherBuilder.append("°C").append(",");
            }
            if (!TextUtils.isEmpty(wdir)) {
                weatherBuilder.append(wdir).append(ws).append(",");
            }
            if (!TextUtils.isEmpty(aqidesc)) {
                weatherBuilder.append("空气").append(aqidesc);
            }
            result = weatherBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for empty input or for text the JSONObject constructor rejects. Once that step
     * succeeds, a WeatherData is returned even if a later step throws, holding whatever fields
     * were set by then. Array entries that are not objects are skipped.
     */
    private WeatherData parseWeatherData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        WeatherData weatherData = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            weatherData = new WeatherData();
            weatherData.setWtid(jsonObject.optString("wtid"));
            weatherData.setWt(jsonObject.optString("wt"));
            weatherData.setTc(jsonObject.optString("tc"));
            weatherData.setTcd(jsonObject.optString("tcd"));
            weatherData.setTcn(jsonObject.optString("tcn"));
            weatherData.setAqiLevel(jsonObject.optString("aqiLevel"));
            weatherData.setRegionname(jsonObject.optString("regionname"));
            weatherData.setDate_w(jsonObject.optString("date_w"));
            weatherData.setDate_md(jsonObject.optString("date_md"));

            JSONArray lifes = jsonObject.optJSONArray("lifes");
            int length = lifes != null ? lifes.length() : 0;
            if (lifes != null && length > 0) {
                List<Life> lifeList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = lifes.optJSONObject(i);
                    if (obj != null) {
                        Life life = new Life();
                        life.setDesc(obj.optString("desc"));
                        life.setLv(obj.optString("lv"));
                        life.setName(obj.optString("name"));
                        lifeList.add(life);
                    }
                }
                weatherData.setLifes(lifeList);
            }

            JSONArray ybds = jsonObject.optJSONArray("ybds");
            length = ybds != null ? ybds.length() : 0;
            if (ybds != null && length > 0) {
                List<SimpleWeather> ybdsList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = ybds.optJSONObject(i);
                    if (obj != null) {
                        SimpleWeather weather = new SimpleWeather();
                        weather.setWtdid(obj.optString("wtdid"));
                        weather.setWtd(obj.optString("wtd"));
                        weather.setWtn(obj.optString("wtn"));
                        weather.setTcd(obj.optString("tcd"));
                        weather.setTcn(obj.optString("tcn"));
                        weather.setFct(obj.optString("fct"));
                        weather.setDate_w(obj.optString("date_w"));
                        ybdsList.add(weather);
                    }
                }
                weatherData.setYbds(ybdsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherData;
    }

    /**
     * Builds the default request body, which holds only regionname: the district if known,
     * otherwise the city followed by 市. requestTipsFor adds its type to this same map.
     */
    private Map buildRequestParams() {
        Map map = new HashMap();
        String regionname = CommonParams.getDistrict();
        if (TextUtils.isEmpty(regionname)) {
            regionname = CommonParams.getCity() + "市";
        }
        map.put("regionname", regionname);
        return map;
    }

    /**
     * True when either the city or the district is non-empty. This is the only gate requestWeather
     * applies before reporting onUnavailable.
     */
    public boolean hasLocation() {
        String mCity = CommonParams.getCity();
        String mDistrict = CommonParams.getDistrict();
        return !TextUtils.isEmpty(mCity) || !TextUtils.isEmpty(mDistrict);
    }
}

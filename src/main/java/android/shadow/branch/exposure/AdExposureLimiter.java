/*
 * Limits how often an ad of a given type and scene may be shown, using per-rule daily caps and
 * minimum gaps loaded from a JSON array. loadExposureConfig fills a static map keyed by
 * "type+scenes". isExposureAllowed normalizes the type and builds the same key; if a rule matches,
 * it checks the last show and records the new one in preferences as "timestamp,count". Calls whose
 * key has no rule are allowed, and each load clears every earlier rule.
 */
package android.shadow.branch.exposure;

import android.shadow.branch.exposure.config.ExposureConfig;
import android.shadow.branch.util.LogUtils;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告曝光限制工具类
 */
public class AdExposureLimiter {
    public static String LUCKY_CASH_TYPE = "1";
    public static String GET_CASH_TYPE = "2";
    private static Map<String, ExposureConfig> exposureLimits = new HashMap<>();

    /**
     * Returns true when the type is empty or no rule matches. "popluckycash" and "popgetcash"
     * become "1" and "2" here but not in loadExposureConfig, so rules for them must be loaded with
     * type "1" or "2".
     */
    public static boolean isExposureAllowed(String type, String scenes) {
        type = normalizeType(type);
        String key = buildKey(type, scenes);
        if (!TextUtils.isEmpty(key) && exposureLimits.containsKey(key)) {
            ExposureConfig config = exposureLimits.get(key);
            if (config != null) {
                return checkAndRecordExposure(key, config.getCap(), config.getInterval());
            }
        }

        return true;
    }

    /**
     * A passing call counts as a show and stores the new count. Example: cap 3 with stored "t,2"
     * from today and outside the gap gives curNum 3, which is allowed and saved as "now,3". The
     * next call gives 4 > 3 and is refused.
     */
    private static boolean checkAndRecordExposure(String key, int maxDaily, long intervalMs) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        // A cap of 0 blocks the key before storage is read.
        if (maxDaily == 0) {
            return false;
        }

        key = "key_adv_" + key;
        String finalKey = key;

        int curNum = 1;
        String advData = SpUtils.getString3(key, "");
        long now = System.currentTimeMillis();

        if (!TextUtils.isEmpty(advData)) {
            String[] advInfo = advData.split(",");
            if (advInfo.length == 2) {
                long showTime = Long.valueOf(advInfo[0]);

                // The gap is checked before the day test, so a show just before midnight still
                // blocks one just after. An interval of 0 turns the gap off, and a stored time not
                // earlier than now skips it.
                if (showTime > 0 && now > showTime && intervalMs > 0 && now - showTime < intervalMs) {
                    return false;
                }

                // A record from an earlier day leaves curNum at 1, which restarts the daily count.
                if (TimeUtils.isToday(showTime)) {
                    curNum = NumberUtils.parseInt(advInfo[1]);
                    curNum = curNum + 1;
                }
            }
        }

        if (curNum > maxDaily) {
            return false;
        }
        LogUtils.log("adExposure", "当前是第" + curNum + "次展示");

        SpUtils.putStringAsync(finalKey, now + "," + curNum);
        return true;
    }

    public static void loadExposureConfig(JSONArray adLimits) {
        exposureLimits.clear();

        if (adLimits != null && adLimits.length() > 0) {
            for (int i = 0; i < adLimits.length(); i++) {
                JSONObject tmpConfig = adLimits.optJSONObject(i);
                if (tmpConfig != null) {
                    String type = tmpConfig.optString("type");
                    String scenes = tmpConfig.optString("scenes");
                    int cap = tmpConfig.optInt("daily_number");
                    long interval = tmpConfig.optLong("interval");
                    // Config gives seconds; the checks compare milliseconds.
                    interval = interval * 1000;
                    // optInt yields 0 for a missing "daily_number", so such a rule is kept and
                    // blocks every show. A negative cap drops the rule.
                    if (!TextUtils.isEmpty(type) && cap >= 0) {
                        ExposureConfig c = new ExposureConfig();
                        c.setCap(cap);
                        c.setInterval(interval);
                        // A later entry with the same type and scenes replaces the earlier one.
                        exposureLimits.put(buildKey(type, scenes), c);
                    }
                }
            }
        }
    }

    private static String normalizeType(String type) {
        if (TextUtils.isEmpty(type)) {
            type = "";
        } else {
            if ("popluckycash".equals(type)) {
                type = "1";
            } else if ("popgetcash".equals(type)) {
                type = "2";
            }
        }
        return type;
    }

    /**
     * With no scenes the scene part falls back to LUCKY_CASH_TYPE, so type "2" gives "2+1".
     */
    private static String buildKey(String type, String scenes) {
        if (TextUtils.isEmpty(type)) {
            return "";
        } else if (TextUtils.isEmpty(scenes)) {
            return type + "+" + LUCKY_CASH_TYPE;
        } else {
            return type + "+" + scenes;
        }
    }

}

/*
 * Decides whether a splash ad may be shown. Each call first raises a daily count of all splash
 * openings, and the gate stays shut until that count reaches the configured number. A second daily
 * count of valid shows then enforces the cap and a gap of at least ten seconds. The config is
 * cached in a static field, stored on save and parsed again from preferences when the cache is
 * empty. Both counts are kept as "timestamp,count" strings that restart each day.
 */
package android.shadow.branch.exposure;

import android.shadow.branch.exposure.config.ExposureConfig;
import android.shadow.branch.util.LogUtils;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 开屏曝光管理
 */
public class SplashExposureGate {
    private static final String KEY_SPLASH_REAL_TIME_NUM = "key_adv_splash_real_time_num";
    private static final String KEY_SPLASH_VALID_TIME_NUM = "key_adv_splash_valid_time_num";
    private static final String KEY_SPLASH_EXPOSURE_DATA = "key_adv_splash_exposure_data";

    private static ExposureConfig splashConfig;

    /**
     * 判断当前开屏广告是否有曝光条件
     *
     * @return true:有曝光权限 false:没有曝光权限
     */
    public static boolean isSplashAllowed() {
        // The count rises before any check, so it grows even when the call later returns false or
        // no config exists.
        int realTimeNum = incrementSplashCount(KEY_SPLASH_REAL_TIME_NUM);
        LogUtils.log("adOpenExposure", "当前是第" + realTimeNum + "次开屏展示");

        ExposureConfig config = getSplashConfig();
        if (config == null) {
            return false;
        }

        // Example: number 3 refuses the first and second openings of the day, and from the third
        // on the call goes on to the cap and gap checks.
        if (realTimeNum < config.getNumber()) {
            return false;
        }

        int validTimeNum = 1;
        long interval = 10 * 1000;
        String validTimeAdvData = SpUtils.getString3(KEY_SPLASH_VALID_TIME_NUM, "");
        long realValidTime = 0;
        long now = System.currentTimeMillis();

        if (!TextUtils.isEmpty(validTimeAdvData)) {
            String[] validTimeAdvInfo = validTimeAdvData.split(",");

            if (validTimeAdvInfo.length == 2) {
                realValidTime = Long.valueOf(validTimeAdvInfo[0]);
                if (TimeUtils.isToday(realValidTime)) {
                    validTimeNum = NumberUtils.parseInt(validTimeAdvInfo[1]);
                    validTimeNum = validTimeNum + 1;
                }
            }
        }

        // A configured gap under ten seconds is raised, so 5 s (5000 ms) becomes 10000 ms.
        interval = Math.max(config.getInterval(), interval);

        // The stored time is read even when it is from an earlier day, so the gap still applies
        // across midnight. Only valid shows move this timestamp.
        if (realValidTime > 0 && now > realValidTime && now - realValidTime < interval) {
            return false;
        }

        // parseSplashConfig only keeps a cap above 0, so at least one valid show per day can pass.
        if (validTimeNum > config.getCap()) {
            return false;
        }
        LogUtils.log("adOpenExposure", "当前是第" + validTimeNum + "次有效展示");

        SpUtils.putStringAsync(KEY_SPLASH_VALID_TIME_NUM, now + "," + validTimeNum);
        return true;
    }

    public static void saveSplashConfig(JSONObject config) {
        if (config != null) {
            SpUtils.putStringAsync(KEY_SPLASH_EXPOSURE_DATA, config.toString());
            // Parsing updates the cached object in place, so a config without a type or with cap
            // <= 0 leaves the old values active.
            splashConfig = parseSplashConfig(config.toString());
        }
    }

    public static ExposureConfig getSplashConfig() {
        if (splashConfig != null) {
            return splashConfig;
        } else {
            // With nothing stored and no cache, this yields null and isSplashAllowed returns
            // false. Storage is read again on the next call.
            String config = SpUtils.getString3(KEY_SPLASH_EXPOSURE_DATA, "");
            splashConfig = parseSplashConfig(config);
            return splashConfig;
        }
    }

    private static ExposureConfig parseSplashConfig(String s) {
        if (!NumberUtils.isEmpty(s)) {
            try {
                JSONObject splashData = new JSONObject(s);
                String type = splashData.optString("type");
                int number = splashData.optInt("number");
                int cap = splashData.optInt("cap");
                long interval = splashData.optLong("interval");
                interval = interval * 1000;
                if (!TextUtils.isEmpty(type) && cap > 0) {
                    // The existing object is reused, so callers holding it see new values.
                    // Malformed JSON is caught and leaves the previous config unchanged.
                    if (splashConfig == null) {
                        splashConfig = new ExposureConfig();
                    }
                    splashConfig.setCap(cap);
                    splashConfig.setInterval(interval);
                    splashConfig.setNumber(number);
                }
            } catch (Exception e) {
            }

        }
        return splashConfig;
    }

    /**
     * 所有条件都没筛选,只算当前是第多少次开屏
     */
    private static int incrementSplashCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }

        int curNum = 1;
        String advData = SpUtils.getString3(key, "");
        if (!TextUtils.isEmpty(advData)) {
            String[] advInfo = advData.split(",");
            // Expects a stored string with two parts. The saved time is read before the day test
            // resets a stale count to 1.
            long showTime = Long.valueOf(advInfo[0]);
            curNum = NumberUtils.parseInt(advInfo[1]);
            curNum = curNum + 1;

            if (!TimeUtils.isToday(showTime)) {
                curNum = 1;
            }
        }

        // The time is rewritten on every call, so it marks the latest opening.
        SpUtils.putStringAsync(key, System.currentTimeMillis() + "," + curNum);

        return curNum;
    }

}

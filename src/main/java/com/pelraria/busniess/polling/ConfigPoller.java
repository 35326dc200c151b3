/*
 * Singleton poller that posts device and account parameters to the polling config URL and feeds
 * each non-empty reply through PollingConfigParser, which applies the settings. The parsed
 * polling_interval then goes back into setInterval, so the server decides how often it is asked.
 */
package com.pelraria.busniess.polling;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.ApiService;
import com.pelraria.business.http.RetrofitFactory;
import com.pelraria.business.crypto.ParamCodec;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.polling.config.PollingConfigParser;
import retrofit2.Response;
import rx.Observable;

import java.util.HashMap;
import java.util.Map;

public class ConfigPoller extends AbstractPoller {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ConfigPoller instance;
    public static String lastResponse = "";

    private ConfigPoller() {
    }


    private void applyConfig(PollingConfigInfo info) {
        if (info == null) {
            return;
        }
        // When the reply has no polling_interval, PollingConfigInfo's own default is passed;
        // setInterval drops values under 300 or equal to the current one.
        setInterval(info.getPolling_interval());
    }


    private PollingConfigInfo parseConfig(String str) {
        return new PollingConfigParser().parse(str);
    }

    public static ConfigPoller getInstance() {
        if (instance == null) {
            synchronized (ConfigPoller.class) {
                if (instance == null) {
                    instance = new ConfigPoller();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onResult(String str) {
        PollingConfigInfo config = parseConfig(str);
        applyConfig(config);
        if (!TextUtils.isEmpty(str)) {
            lastResponse = str;
        }
    }

    @Override
    protected String getIntervalKey() {
        return "queue_request_interval";
    }

    @Override
    protected Observable<Response<String>> createRequest() {
        ApiService service = RetrofitFactory.createLoggingService(ApiService.class);

        // Non-VIP users send the literal string "null" as ttaccid and "0" as haslogin.
        String nickName = "null";
        String isLog = "0";
        if (CommonParams.isVip()) {
            nickName = CommonParams.getNickname();
            isLog = "1";
        }

        Map<String, String> params = new HashMap<>();
        params.put("ttaccid", nickName);
        params.put("version", CommonParams.getDeviceId());
        params.put("position", CommonParams.getCity());
        params.put("haslogin", isLog);
        // Added last, so a common parameter overwrites any of the four keys above that has the
        // same name.
        params.putAll(CommonParams.getCommonParams());

        params = ParamCodec.encodeParams(params);
        return service.postFormRx(UrlConstants.pollingConfigUrl, params);
    }

    @Override
    protected String getLogTag() {
        return "polling";
    }
}

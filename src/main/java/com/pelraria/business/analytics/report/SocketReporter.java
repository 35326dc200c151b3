/*
 * Reports a socket state event. It fills a string map with device and app values from
 * CommonParams, the caller's socket type, report type, URL and error message, and fixed
 * placeholder values. It then encodes the map with ParamCodec and posts it as a form,
 * asynchronously, through the logging Retrofit service. The response is ignored.
 */
package com.pelraria.business.analytics.report;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.ApiService;
import com.pelraria.business.http.RetrofitFactory;
import com.pelraria.business.crypto.ParamCodec;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class SocketReporter {
    /**
     * Sends "null" as the report type when the caller has none.
     */
    public static void reportSocket(String socketType, String url, String errorMsg) {
        reportSocket(socketType, "null", url, errorMsg);
    }

    //上报 socket 状态
    public static void reportSocket(String socketType, String reportType, String url, String errorMsg) {
        String urlStr = UrlConstants.socketStateUrl;
        Map<String, String> map = new HashMap<>();
        // Each map key is paired with the CommonParams getter written beside it. The key names are
        // what the server receives, so renaming one changes the report.
        map.put("ime", CommonParams.getAppKey());
        map.put("appqid", CommonParams.getSignature());
        map.put("deviceid", CommonParams.getChannelId());
        map.put("ttaccid", CommonParams.getNickname());
        map.put("apptypeid", CommonParams.getAppId());
        map.put("ver", CommonParams.getDeviceId());
        map.put("softname", "null");
        map.put("softtype", "null");
        // Joins the two values with no separator. For example, "GMT+08:00" and "zh" become
        // "GMT+08:00zh".
        map.put("os", CommonParams.getTimeZone() + CommonParams.getLanguage());
        map.put("position", CommonParams.getProvince());
        map.put("device", CommonParams.getCountryCode());
        map.put("socketype", socketType);//socket类型
        map.put("reporttype", reportType);
        map.put("url", url);
        map.put("retrynumber", "null");//重连次数
        map.put("failtype", "null");
        // These fields are not measured here. Each is sent as "null", or "0" for responsetime.
        map.put("responsetime", "0");
        map.put("secondfailtype", "null");
        map.put("errorkey", "null");
        map.put("errormsg", errorMsg);

        // The encoded map, not the raw one, is what gets posted.
        Map<String, String> encodeParams = ParamCodec.encodeParams(map);
        // enqueue runs the request on Retrofit's background thread and returns at once. The empty
        // callbacks drop both the outcome and any error.
        RetrofitFactory.createLoggingService(ApiService.class)
                .postForm(urlStr, encodeParams)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

}

/*
 * Runs HTTP requests off the caller's thread: each public static method queues a task on
 * ThreadManager's network executor, which then calls HttpUtils. The plain post and the gzip upload
 * decode replies with EncryptHelper before handing them on, and report network failures through
 * ActiveReportProxy. The gzip upload also pulls its JSON payload from an IAsyncHandlerData and
 * reports reply codes other than "0".
 */
package com.tellelix.tracker.net;

import android.util.Pair;

import com.tellelix.tracker.ActiveReportProxy;
import com.tellelix.tracker.encrypt.EncryptHelper;
import com.tellelix.tracker.log.ErrorMessage;
import com.tellelix.tracker.utils.LogUtil;
import com.tellelix.tracker.utils.ParamUtil;
import com.tellelix.tracker.utils.ThreadManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据的实现
 */
public class HttpRequetManager {

    /**
     * Supplies and receives the upload payload; both methods run on the network executor thread,
     * not the caller's.
     */
    public interface IAsyncHandlerData {

        Pair<String, JSONObject> ready();

        void resultHandler(Pair<String, JSONObject> syncObj);
    }

    private static final String TAG = "HttpRequetManager";

    public static void post(final String url, final Map<String, String> params, final Map<String, String> headers,
                            final IResponseCallback iResponseCallback) {
        ThreadManager.getInstance().mNetIOExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Form parameters are flattened by ParamUtil, and the false flag differs from the
                // true passed by postWithGzip.
                String postData = ParamUtil.getParamString(params);
                HttpUtils.doPost(url, headers, postData, false, new IResponseCallback() {
                    @Override
                    public void onResponse(String s) {
                        //对返回数据进行解密
                        s = EncryptHelper.decodeResult(s);
                        // The caller's callback receives the decoded text and must be non-null,
                        // since it is invoked without a check.
                        iResponseCallback.onResponse(s);
                    }

                    @Override
                    public void onFailure(String s) {
                        iResponseCallback.onFailure(s);
                        // The failure reaches the caller first, then is reported together with the
                        // url.
                        ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_NET_ERROR, "onFailure：" + url + " error:" + s);
                    }
                });
            }
        });
    }


    /**
     * 以gzip方式提交json数据
     * @param iAsyncHandlerData  异步获取待上传的数据
     * @param responseCallback   成功时的回调，可为null
     */
    public static void postWithGzip(final String url, final Map<String, String> userHeader, final IAsyncHandlerData iAsyncHandlerData, final IResponseCallback responseCallback) {
        ThreadManager.getInstance().mNetIOExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null handler, pair or payload ends the task silently, so neither callback ever
                // fires.
                if (iAsyncHandlerData == null) {
                    return;
                }
                final Pair<String, JSONObject> dataPair = iAsyncHandlerData.ready();
                if (dataPair == null || dataPair.second == null) {
                    return;
                }
                LogUtil.d("TelleLix", "page upload data: "+dataPair.second);
                //清理事件等操作最好放在上传成功后执行，否则loss太大
                iAsyncHandlerData.resultHandler(dataPair);

                // The JSON payload is encoded by EncryptHelper.encodeParams before being posted.
                HttpUtils.doPost(url, userHeader, EncryptHelper.encodeParams(dataPair.second), true, new IResponseCallback() {
                    @Override
                    public void onResponse(String s) {
                        //对返回数据进行解密
                        s = EncryptHelper.decodeResult(s);
                        if (responseCallback != null) {
                            responseCallback.onResponse(s);
                        }
                        // A reply of {"code":"0"} reports nothing; a missing code yields "" from
                        // optString and is reported, while unparsable text is only printed.
                        try {
                            JSONObject resultJson = new JSONObject(s);
                            String code = resultJson.optString("code");
                            if (!"0".equals(code)) {
                                ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_NET_RESPONSE_ERROR, "onResponse_" + url + " -> code=" + code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // Failures are reported but not passed to responseCallback.
                        ActiveReportProxy.reportBySelf(ErrorMessage.ERROR_NET_ERROR, "onFailure：" + url + " error:" + s);
                    }
                });
            }
        });
    }

    public static void get(final String url, final Map<String, String> headers,
                           final IResponseCallback iResponseCallback) {
        ThreadManager.getInstance().mNetIOExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback goes straight to HttpUtils, so GET replies are neither decoded nor
                // reported.
                HttpUtils.doGet(url, headers, iResponseCallback);
            }
        });
    }

}

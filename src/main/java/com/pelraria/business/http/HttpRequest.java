/*
 * Sends app requests by three routes: sendRequest merges the common parameters, optionally
 * encrypts or encodes them and passes them to HttpManager; postGzipWithRetry gzips a raw body and
 * posts it through Retrofit's apiClient; uploadMultipart posts files along with an encrypted
 * parameter part. The mode strings e_p and e_j select RequestCipher through EncryptHelper2 or
 * ParamCipher through ParamCodec, separately for the request and the response, and any other value
 * sends and returns plain text. Results come back only through the HttpCallback passed in, on
 * whatever thread the underlying library calls back.
 */
package com.pelraria.business.http;

import android.text.TextUtils;

import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.crypto.EncryptHelper2;
import com.pelraria.business.crypto.ParamCodec;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.xm.xmcommon.business.http.HttpManager;
import com.xm.xmcommon.business.http.RequestCallback;
import com.xm.xmcommon.business.http.RequestInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class HttpRequest {

    public static void sendRequest(final RequestParams request, final HttpCallback callback) {
        // The caller's own map is used and changed: common parameters are added to it, and under
        // e_p it is cleared and refilled.
        Map<String, String> paramsMap = request.getParams();
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        // putAll lets common parameters replace caller entries that have the same key.
        paramsMap.putAll(CommonParams.getCommonParams());

        // Only an exact GET selects get; POST, null or any other text sends post.
        String method = "GET".equals(request.getMethod()) ? "get" : "post";
        String requestMethod = method;
        Map<String, String> finalParamsMap = null;
        if ("e_p".equals(request.getRequestEncryption())) {
            // e_p example: {a=1} plus the common parameters becomes a single entry, params set to
            // the cipher text, so the server sees one field.
            String encryptedParam = EncryptHelper2.encryptParams(paramsMap);
            paramsMap.clear();
            paramsMap.put("params", encryptedParam);
            finalParamsMap = paramsMap;
        } else if ("e_j".equals(request.getRequestEncryption())) {
            finalParamsMap = ParamCodec.encodeParams(paramsMap);
        } else {
            finalParamsMap = paramsMap;
        }
        HttpManager.sendRequest(new RequestInfo.Builder().setUrl(request.getUrl())
                .setParams(finalParamsMap)
                .setRetryCount(request.getRetryCount())
                .setMethod(requestMethod).build(), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // The response is decoded with the response mode, which may differ from the
                    // request mode.
                    if ("e_p".equals(request.getResponseEncryption())) {
                        result = EncryptHelper2.decryptString(result);
                    } else if ("e_j".equals(request.getResponseEncryption())) {
                        result = ParamCodec.encodeString(result);
                    }
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String err) {
                // 错误信息同样通过 onSuccess 回调
                if (callback != null) {
                    callback.onSuccess(err);
                }
            }
        });
    }

    /**
     * No retries here, so a single failed attempt reports onFailure.
     */
    public static void postGzip(String url, final String body, final HttpCallback callback) {
        postGzipWithRetry(url, body, 0, callback);
    }

    public static void postGzipWithRetry(String url, final String body, final int maxRetry,
                                         final HttpCallback callback) {
        // A null or empty body fails at once with an empty message, before any request is built.
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }
        // An array cell lets the anonymous callback count attempts across re-enqueued clones.
        final int[] retryCount = {0};
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip stream finishes compression and writes the gzip trailer;
                // without that step the server would receive a truncated stream.
                DataOutputStream dataOutputStream = new DataOutputStream(sink.outputStream());
                GZIPOutputStream gzipStream = new GZIPOutputStream(dataOutputStream);
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared charset.
                gzipStream.write(body.getBytes());
                gzipStream.flush();
                gzipStream.close();
                dataOutputStream.flush();
                dataOutputStream.close();
            }
        };
        Call<String> request = RetrofitFactory.createApiService(ApiService.class)
                .postBody(url, requestBody);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors report
                    // onFailure with an empty message and are not retried.
                    if (response != null && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only transport failures are retried: with maxRetry 2, the first and second
                // failures each enqueue a clone and the third reports onFailure, so at most three
                // attempts are made.
                if (maxRetry > 0) {
                    retryCount[0]++;
                    if (retryCount[0] <= maxRetry) {
                        // A Call can run only once, so clone makes a fresh copy; reusing this same
                        // callback object keeps the shared counter.
                        call.clone().enqueue(this);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    public static void uploadMultipart(String url, List<File> filePath, Map<String, String> paramsMap, final HttpCallback callback) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        if (filePath == null) {
            filePath = new ArrayList<>();
        }
        // The common parameters are added in place to the caller's paramsMap.
        paramsMap.putAll(CommonParams.getCommonParams());

        // Parameters are always sent encrypted with RequestCipher, in one part named params.
        String encryptedParam = EncryptHelper2.encryptParams(paramsMap);
        RequestBody description = RequestBody.create(
                MediaType.parse("multipart/form-data"), encryptedParam);
        List<MultipartBody.Part> partList = new ArrayList<>();
        for (int i = 0; i < filePath.size(); i++) {
            File file = filePath.get(i);
            // Missing or null files are skipped but i still advances: for [a, missing, c] the
            // parts are named file0 and file2.
            if (file == null || !file.exists()) {
                continue;
            }
            RequestBody requestFile = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(
                    "file" + i, file.getName(), requestFile);
            partList.add(body);
        }

        // Uses the client without GzipHeaderInterceptor, and a failed upload is not retried.
        Call<String> request = RetrofitFactory.createLoggingService(ApiService.class)
                .uploadFiles(url, partList, description);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    if (response != null && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    public static void postEncrypted(String url, Map<String, String> paramsMap, final HttpCallback callback) {
        // These convenience builders are all POST: postEncrypted and postEncryptedWithRetry use
        // e_p both ways, and postJson uses e_j both ways.
        RequestParams request = new RequestParams.RequestBuilder()
                .setUrl(url)
                .setParams(paramsMap).usePost()
                .setRequestEncryption("e_p")
                .setResponseEncryption("e_p")
                .build();
        sendRequest(request, callback);
    }

    public static void postEncryptedWithRetry(String url, Map<String, String> paramsMap, int maxRetry, final HttpCallback callback) {
        RequestParams request = new RequestParams.RequestBuilder()
                .setUrl(url)
                .setParams(paramsMap).usePost()
                .setRequestEncryption("e_p")
                .setResponseEncryption("e_p")
                .setRetryCount(maxRetry)
                .build();
        sendRequest(request, callback);
    }

    public static void postJson(String url, Map<String, String> paramsMap, final HttpCallback callback) {
        RequestParams request = new RequestParams.RequestBuilder()
                .setUrl(url)
                .setParams(paramsMap).usePost()
                .setRequestEncryption("e_j")
                .setResponseEncryption("e_j")
                .build();
        sendRequest(request, callback);
    }

}

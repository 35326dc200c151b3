package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the common SDK's HTTP sender, over OkHttp: "get" sends the params as the query,
 * anything else posts them as a form. A failed attempt (no answer or a non-2xx status) is retried
 * up to retryCount more times; then the body goes to onSuccess, or the last error text to onError,
 * on the main thread.
 */
public class HttpManager {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void sendRequest(RequestInfo info, RequestCallback callback) {
        Request request;
        try {
            request = buildRequest(info);
        } catch (IllegalArgumentException e) {
            deliver(callback, false, String.valueOf(e.getMessage()));
            return;
        }
        attempt(request, Math.max(0, info.retryCount), callback);
    }

    private static Request buildRequest(RequestInfo info) {
        Map<String, String> params = info.params;
        if ("get".equalsIgnoreCase(info.method)) {
            HttpUrl url = HttpUrl.get(info.url);
            HttpUrl.Builder builder = url.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null) {
                        builder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return new Request.Builder().url(info.url).post(form.build()).build();
    }

    private static void attempt(final Request request, final int retriesLeft, final RequestCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        deliver(callback, true, body);
                    } else {
                        failed("http " + response.code());
                    }
                } catch (IOException e) {
                    failed(String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }

            private void failed(String error) {
                if (retriesLeft > 0) {
                    attempt(request, retriesLeft - 1, callback);
                } else {
                    deliver(callback, false, error);
                }
            }
        });
    }

    private static void deliver(final RequestCallback callback, final boolean success, final String text) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onError(text);
                }
            }
        });
    }
}

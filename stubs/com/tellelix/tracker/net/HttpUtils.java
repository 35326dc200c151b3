package com.tellelix.tracker.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.GzipSink;
import okio.Okio;
import okio.BufferedSink;

/**
 * Stand-in for the tracker SDK's HTTP helper, over OkHttp: blocking POST (optionally gzip) and
 * GET on the calling thread; the body or an error text goes to the callback.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public static void doPost(String url, Map<String, String> headers, String body, boolean gzip, IResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        byte[] data = body == null ? new byte[0] : body.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        if (gzip) {
            try {
                Buffer buffer = new Buffer();
                BufferedSink sink = Okio.buffer(new GzipSink(buffer));
                sink.write(data);
                sink.close();
                data = buffer.readByteArray();
            } catch (IOException e) {
                fail(callback, e);
                return;
            }
            builder.header("Content-Encoding", "gzip");
        }
        builder.post(RequestBody.create(gzip ? JSON : FORM, data));
        execute(builder.build(), callback);
    }

    public static void doGet(String url, Map<String, String> headers, IResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        execute(builder.build(), callback);
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
    }

    private static void execute(Request request, IResponseCallback callback) {
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (callback == null) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onResponse(text);
            } else {
                callback.onFailure("http " + response.code());
            }
        } catch (IOException e) {
            fail(callback, e);
        }
    }

    private static void fail(IResponseCallback callback, Exception e) {
        if (callback != null) {
            callback.onFailure(String.valueOf(e.getMessage()));
        }
    }
}

/*
 * Adapts OkHttp to the g interface. a() copies the URL, headers and method from a Request into an
 * OkHttp request, runs it synchronously and wraps status, headers, length and body stream in an i.
 * Each call derives a client from the base one, using the value of p() as all three timeouts, with
 * the socket factory, trust manager and hostname verifier from SslHelper. The body bytes are taken
 * from e() and the content type from f().
 */
package android.shadow.branch.network;

import android.text.TextUtils;

import com.mooc.network.core.h;
import com.mooc.network.core.i;
import com.fenvenex.shadow.base.VAdError;
import com.fenvenex.shadow.base.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 网络请求栈
 */
public class OkHttpStack implements g {
    /**
     * Base client. newBuilder copies its settings for each call, and the derived client shares its
     * connection pool and dispatcher.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    /**
     * Codes -1 and 0 both map to GET, and any code outside -1..7 throws. OPTIONS and TRACE are
     * sent with a null body, and DELETE without one.
     */
    private static void applyMethod(Request.Builder builder, com.mooc.network.core.Request<?> request) throws IOException {
        int method = request.j();
        switch (method) {
            case -1:
            case 0:
                builder.get();
                break;
            case 1:
                builder.post(toRequestBody(request));
                break;
            case 2:
                builder.put(toRequestBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(toRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Sends an empty body when e() gives no bytes or throws. The exception is only printed and is
     * not rethrown.
     */
    private static RequestBody toRequestBody(com.mooc.network.core.Request request) {
        byte[] data;
        try {
            data = request.e();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            data = new byte[0];
        }

        // The body is always non-null here, so POST, PUT and PATCH always carry a body, possibly
        // empty.
        return RequestBody.create(MediaType.parse(request.f()), data);
    }

    @Override
    public i a(com.mooc.network.core.Request<?> r, Map<String, String> additionalHeaders) throws IOException, VAdError {
        int timeoutMs = r.p();
        // The same value sets the read, connect and write timeouts.
        OkHttpClient client = this.client.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager())
                .hostnameVerifier(SslHelper.getHostnameVerifier())
                .build();
        Request.Builder okHttpRequestBuilder = new Request.Builder();

        okHttpRequestBuilder.url(r.r());

        // Entries with an empty name or value are skipped. addHeader appends, so a name present in
        // both maps is sent twice.
        Map<String, String> headers = r.i();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    okHttpRequestBuilder.addHeader(key, value);
                }
            }
        }

        if (additionalHeaders != null) {
            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    okHttpRequestBuilder.addHeader(key, value);
                }
            }
        }

        applyMethod(okHttpRequestBuilder, r);

        okhttp3.Call call = client.newCall(okHttpRequestBuilder.build());

        // execute blocks the calling thread until the response headers arrive, so this must not
        // run on the Android main thread.
        Response rawResponse = call.execute();

        return toResponse(rawResponse);
    }

    private i toResponse(Response response) throws IOException {
        int code;
        long contentLength;
        int statusCode = response.code();
        if (statusCode != -1) {
            code = statusCode;
            contentLength = response.body().contentLength();
        } else {
            throw new IOException("response code error from okhttp.");
        }

        // contentLength is -1 when the size is unknown, and that value passes through unchanged.
        // Sizes above Integer.MAX_VALUE wrap when cast to int.
        int length = Long.valueOf(contentLength).intValue();

        Headers responseHeaders = response.headers();
        List<h> headers = new ArrayList<>();
        if (responseHeaders != null) {
            int numHeaders = responseHeaders.size();
            for (int i = 0; i < numHeaders; ++i) {
                final String name = responseHeaders.name(i);
                final String value = responseHeaders.value(i);
                if (name != null) {
                    headers.add(new h(name, value));
                }
            }
        }

        // The body stream is passed on unread, and whoever receives it must close it to release
        // the connection.
        return new i(code, headers, length, response.body().byteStream());
    }
}

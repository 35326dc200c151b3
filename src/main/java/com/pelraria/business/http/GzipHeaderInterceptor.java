package com.pelraria.business.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor of apiClient, which carries only postGzip bodies (written gzip-compressed by
 * HttpRequest): it tells the server so with "Content-Encoding: gzip".
 */
public class GzipHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Content-Encoding", "gzip").build());
    }
}

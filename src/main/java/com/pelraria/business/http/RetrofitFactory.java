/*
 * Builds the OkHttp clients once, when the class first loads, and wraps them in Retrofit services
 * that convert bodies to Strings and support RxJava 1 observables. createService and
 * createLoggingService both use client, while createApiService uses apiClient; every call builds a
 * new Retrofit instance over the shared client.
 */
package com.pelraria.business.http;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.AppGlobals;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitFactory {

    private static OkHttpClient client;

    /**
     * Used by createApiService, and so by HttpRequest's gzip posts.
     */
    private static OkHttpClient apiClient;

    private static Map<Integer, OkHttpClient> clientCache = new ConcurrentHashMap<>();

    static {
        OkHttpClient.Builder apiClientBuilder;
        // Readiness is checked only here, so if AppGlobals is not ready at first class load, both
        // clients stay without logging and Stetho for the rest of the process.
        if (AppGlobals.isReady()) {
            Stetho.initializeWithDefaults(AppGlobals.getContext());
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including encrypted parameters,
            // and this one interceptor goes into both clients.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder logBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS);
            client = logBuilder.build();

            // apiClient adds GzipHeaderInterceptor on top of the logging setup; client never has it.
            apiClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new GzipHeaderInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor());
        } else {
            // The fallback clients keep the same 15 second connect and read timeouts, only without
            // logging or Stetho.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            apiClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new GzipHeaderInterceptor());

        }
        // The read timeout is set here once for apiClient, whichever branch ran.
        apiClient = apiClientBuilder
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
    }

    public static <S> S createService(Class<S>serviceClass) {

        // Retrofit requires a base URL, but ApiService passes full URLs through @Url, which
        // replace it.
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <S> S createLoggingService(Class<S>serviceClass) {

        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <S> S createApiService(Class<S>serviceClass) {

        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(apiClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

}

package com.pelraria.business.http;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.AppGlobals;
import com.pelraria.lib.retrofit2.Retrofit;
import com.pelraria.lib.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.pelraria.lib.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitFactory {

    private static OkHttpClient client;

    private static OkHttpClient apiClient;

    private static Map<Integer, OkHttpClient> clientCache = new ConcurrentHashMap<>();

    static {
        // This runs once, when the class loads. If AppGlobals is not ready at that moment, both
        // clients are built without logging or Stetho and stay that way for the rest of the
        // process.
        OkHttpClient.Builder apiClientBuilder;
        if (AppGlobals.isReady()) {
            Stetho.initializeWithDefaults(AppGlobals.getContext());
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Every client uses 15000 ms, that is 15 s, for connect and read timeouts.
            OkHttpClient.Builder logBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS);
            client = logBuilder.build();

            // apiClient adds interceptor a on top of the logging setup; client never has it.
            apiClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new com.pelraria.lib.retrofit2.interceptor.a())
                    .addNetworkInterceptor(new StethoInterceptor());
        } else {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            apiClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new com.pelraria.lib.retrofit2.interceptor.a());

        }
        // The read timeout is applied here so that both branches get it.
        apiClient = apiClientBuilder
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Each call builds a new Retrofit instance. createService and createLoggingService share
     * client, while createApiService uses apiClient.
     */
    public static <S> S createService(Class<S>serviceClass) {

        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(client)
                .addConverterFactory(com.pelraria.lib.retrofit2.a.a.a.a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <S> S createLoggingService(Class<S>serviceClass) {

        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(client)
                .addConverterFactory(new com.pelraria.lib.retrofit2.a.b.a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <S> S createApiService(Class<S>serviceClass) {

        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(apiClient)
                .addConverterFactory(new com.pelraria.lib.retrofit2.a.b.a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

}

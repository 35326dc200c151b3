/*
 * A Retrofit interface whose methods all take the full target through @Url, so the Retrofit base
 * URL matters only for relative paths; the String results depend on the scalars converter that
 * RetrofitFactory installs.
 */
package com.pelraria.business.http;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * rx.Observable return types need the RxJava 1 call adapter, which RetrofitFactory also adds.
     */
    @GET
    rx.Observable<String> getStringRx(@Url String url, @QueryMap Map<String, String> map);

    @POST
    @FormUrlEncoded
    rx.Observable<Response<String>> postFormRx(@Url String url, @FieldMap Map<String, String> map);

    @POST
    @FormUrlEncoded
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> uploadFiles(@Url String url, @Part List<MultipartBody.Part> partList, @Part("params") RequestBody description);

    @GET
    Call<ResponseBody> getRaw(@Url String url);
}

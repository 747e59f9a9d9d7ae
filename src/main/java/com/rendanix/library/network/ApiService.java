/*
 * Declares the Retrofit endpoints that the network layer calls: RxJava Observables for GET, form
 * POST and body POST requests, and Call objects for multipart upload and streamed download. Each
 * call takes its address at call time, either as a full @Url or as a path value substituted into
 * the relative template.
 */
package com.rendanix.library.network;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {


    @POST
    Observable<Object> postWithBody(@Url String lastUrl, @QueryMap Map<String, Object> queryMap, @Body Object body, @HeaderMap Map<String, Object> headers);

    @GET("{lastUrl}")
    Observable<Object> getWithQuery(@Path("lastUrl") String lastUrl, @QueryMap Map<String, Object> queryMap, @HeaderMap Map<String, Object> headers);


    @FormUrlEncoded
    @POST("{lastUrl}")
    Observable<Object> postWithForm(@Path("lastUrl") String lastUrl, @QueryMap Map<String, Object> queryMap, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);


    @GET
    Observable<Object> getWithQueryAsync(@Url String lastUrl, @QueryMap Map<String, Object> queryMap, @HeaderMap Map<String, Object> headers);

    @FormUrlEncoded
    @POST
    Observable<Object> postWithFormAsync(@Url String lastUrl, @QueryMap Map<String, Object> queryMap, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @POST
    @Multipart
    Call<ResponseBody> uploadMultipart(@Url String url, @PartMap Map<String, RequestBody> params, @HeaderMap Map<String, Object> headers);


    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

}

/*
 * Declares the Retrofit HTTP methods that ApiClient calls. Each endpoint takes its target through
 * @Url, so one interface serves every path, and each response arrives as an unconverted OkHttp
 * ResponseBody.
 */
package app.network2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ResponseBody> fetch(@Url String url);
    @POST
    Call<ResponseBody> postLocalized(@Body String body, @Url String url, @Query("l") String language);
    @POST
    Call<ResponseBody> postPaged(@Body String body, @Url String url, @Query("page") int page, @Query("l") String language);
    @GET
    @Streaming
    Call<ResponseBody> downloadStream(@Url String url);
    @POST
    Call<ResponseBody> postBody(@Body String body, @Url String url);
    @PUT
    Call<ResponseBody> putBody(@Body String body, @Url String url);
    /** A POST with no body (e.g. a house-ad popup link). */
    @POST
    Call<ResponseBody> post(@Url String url);
}

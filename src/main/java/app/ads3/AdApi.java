/*
 * Retrofit interface for two POST calls whose relative path is passed on each call through @Url.
 * One sends an ad request with any query parameters; the other posts device data with a language
 * query.
 */
package app.ads3;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AdApi {
    @POST
    Call<ResponseBody> fetchAd(@Body Object payload, @Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Call<ResponseBody> fetchConfig(@Body Object deviceInfo, @Url String url, @Query("lang") String lang);
}

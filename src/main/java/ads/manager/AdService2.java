/*
 * Retrofit service that POSTs any object as the request body to a per-call URL and returns the raw
 * response body.
 */
package ads.manager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdService2 {
    @POST
    Call<ResponseBody> requestAd(
            @Body
            Object adModel,
            @Url
            String deviceId
    );
}

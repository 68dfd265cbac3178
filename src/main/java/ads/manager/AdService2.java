package ads.manager;

import okhttp3.ResponseBody;

import app.annotations.AdClickCallback;
import app.annotations.AdItem;
import app.annotations.AdPosition;

import api.ApiCall;

public interface AdService2 {
    /**
     * fetchAds passes the device model first and an empty string as the second argument.
     */
    @AdClickCallback
    ApiCall<ResponseBody> requestAd(
            @AdPosition
            Object adModel,
            @AdItem
            String deviceId
    );
}

package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an ad fetch (ad/fetch/mobile/...): which ad unit, for which device.
 */
public class BaseAdConfig {
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("device_id")
    private String deviceId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Gson-mapped base record for ad events, holding SDK version, app, ad, ad unit and ad type
 * identifiers plus a timestamp under snake_case JSON names. AdReport reads the timestamp, and
 * AdCreative extends it.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

public class AdInfo {
    @SerializedName("sdk_version_code")
    private int sdkVersionCode;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("ad_unit_id")
    private String adUnitId;

    @SerializedName("ad_type")
    private String adType;

    @SerializedName("timestamp")
    private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Sets the SDK version code to the fixed value 9 instead of taking a parameter; until this is
     * called, the field stays 0.
     */
    public final void setSdkVersionDefault() {
        this.sdkVersionCode = 9;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }
}

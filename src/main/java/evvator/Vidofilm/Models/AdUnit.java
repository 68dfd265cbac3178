/*
 * Describes one ad unit as parsed by Gson: id, ad and show type codes, unit and placement strings,
 * and request timeout and period. It has getters only, and absent keys leave 0 or null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdUnit {
    @SerializedName("id")
    private long id;

    @SerializedName("ad_type")
    private int adType;

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("show_type")
    private int showType;

    @SerializedName("placement_id")
    private String placementId;

    /**
     * Both timing values are longs kept exactly as sent; no unit conversion happens here.
     */
    @SerializedName("request_timeout")
    private long requestTimeout;

    @SerializedName("request_period")
    private long requestPeriod;

    public int getAdType() {
        return adType;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public long getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getRequestPeriod() {
        return requestPeriod;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getShowType() {
        return showType;
    }
}

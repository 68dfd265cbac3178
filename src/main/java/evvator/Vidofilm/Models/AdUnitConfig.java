/*
 * Configures one ad unit as delivered in JSON: its unit string, ad and show types, and request
 * timing. Gson fills the fields by their annotated keys; with only getters exposed, numeric fields
 * missing from the JSON read as 0 and adUnit as null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdUnitConfig {
    @SerializedName("id")
    private long id;

    @SerializedName("ad_type")
    private int adType;

    @SerializedName("ad_unit")
    private String adUnit;
    @SerializedName("show_type")
    private int showType;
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

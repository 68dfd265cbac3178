/*
 * Holds one ad configuration parsed from JSON; Gson fills the private fields from the keys named
 * in their annotations, and only getters are exposed.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdConfig3 {

    @SerializedName("id")
    private long id;

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("type")
    private int type;

    @SerializedName("ad_type")
    private int adType2;

    @SerializedName("request_timeout")
    private long requestTimeout;

    @SerializedName("request_period")
    private long requestPeriod;

    public AdConfig3() {
    }

    /**
     * Returns the value of the ad_type key, held in adType2; the plain type key is a separate
     * value returned by getType.
     */
    public int getAdType() {
        return adType2;
    }

    public long getId() {
        return id;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public long getRequestPeriod() {
        return requestPeriod;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getType() {
        return type;
    }

}

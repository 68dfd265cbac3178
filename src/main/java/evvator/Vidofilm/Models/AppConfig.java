/*
 * Read-only holder that Gson fills from JSON with a version number and four nested ad
 * configuration sections, each under its own key. No constructor or setter assigns the fields, so
 * they hold only what deserialization put there, and a section missing from the JSON stays null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    public AdConfig getCheckAdConfig() {
        return checkAdConfig;
    }

    public AdRequestConfig getEvlaZoConfig() {
        return evlaZoConfig;
    }

    public PromoAd getAdvertiseConfig() {
        return advertiseConfig;
    }

    public int getVersion() {
        return version;
    }

    public TornetiaAdConfig getPromotionalVideoInfo() {
        return promotionalVideoInfo;
    }

    @SerializedName(value = "version")
    private int version;
    @SerializedName(value = "check_ad_config")
    private AdConfig checkAdConfig;
    @SerializedName(value = "promotional_video_info")
    private TornetiaAdConfig promotionalVideoInfo;
    @SerializedName(value = "advertise_config")
    private PromoAd advertiseConfig;
    @SerializedName(value = "evlazo_config")
    private AdRequestConfig evlaZoConfig;



}

/*
 * Carries a native ad list and a fullscreen ad list plus request and click periods, all filled by
 * Gson from the annotated keys.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdList { @SerializedName("native_ad_list")
    private List<NotificationAd> nativeAdList;

    @SerializedName("request_period")
    private long requestPeriod;

    @SerializedName("click_period")
    private long clickPeriod;

    public long getClickPeriod() {
        return clickPeriod;
    }

    /**
     * Returns a raw List whose elements are FullScreenAd, as declared on the field, so callers
     * must cast. The result is null when "fullscreen_ad_list" is absent.
     */
    public List getFullscreenAdList() {
        return fullscreenAdList;
    }

    @SerializedName("fullscreen_ad_list")
    private List<FullScreenAd> fullscreenAdList;

    public List getNativeAdList() {
        return nativeAdList;
    }

    public long getRequestPeriod() {
        return requestPeriod;
    }
}

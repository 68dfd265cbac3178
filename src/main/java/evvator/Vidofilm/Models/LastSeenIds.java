/*
 * Gson-filled set of three version numbers (app, ad and info) and the last seen push, native ad
 * and full-screen ad ids. The version fields use the short keys "app", "ad" and "info". The ids
 * are longs, and any key missing from the JSON reads as 0.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LastSeenIds {

    public long getLastFullscreenAdId() {
        return lastFullscreenAdId;
    }

    public long getLastNativeAdId() {
        return lastNativeAdId;
    }

    public long getLastPushId() {
        return lastPushId;
    }

    public int getAdVersion() {
        return adVersion;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getInfoVersion() {
        return infoVersion;
    }

    @SerializedName(value = "app")
    private int appVersion;

    @SerializedName(value = "ad")
    private int adVersion;

    @SerializedName(value = "info")
    private int infoVersion;

    @SerializedName(value = "last_push_id")
    private long lastPushId;

    @SerializedName(value = "last_native_ad_id")
    private long lastNativeAdId;

    @SerializedName(value = "last_fullscreen_ad_id")
    private long lastFullscreenAdId;


}

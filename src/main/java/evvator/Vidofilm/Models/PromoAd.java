/*
 * Describes a promotional ad with a URL, icon URL, expiry time and close-after-click flag, read
 * from JSON by Gson. Only getters are exposed for these, so their values come from
 * deserialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PromoAd {
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("close_after_click")
    private boolean closeAfterClick;

    public long getExpireTime() {
        return expireTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCloseAfterClick() {
        return closeAfterClick;
    }
}

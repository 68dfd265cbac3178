/*
 * Holds ad settings that Gson fills from the JSON keys period, priority, url, check_ad and
 * default_allowed. There are only getters, so the values come from deserialization through the
 * no-argument constructor and stay as read.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdConfig {
    @SerializedName("period")
    private long period;
    @SerializedName("priority")
    private int priority;
    @SerializedName("url")
    private String url;
    @SerializedName("check_ad")
    private boolean checkAd;
    @SerializedName("default_allowed")
    private boolean defaultAllowed;

    public AdConfig() {
    }

    public long getPeriod() {
        return period;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheckAd() {
        return checkAd;
    }

    public boolean isDefaultAllowed() {
        return defaultAllowed;
    }
}

/*
 * Holds one ad click report as an AdInfo subclass for Gson; callers fill it through the final
 * setters, and each field is written under its SerializedName key.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Report data of an ad click: what it opened, from where and after how long.
 */
public class AdClickReport extends AdInfo {
    @SerializedName("url")
    private String url;
    @SerializedName("elapsed")
    private long elapsed;
    @SerializedName("source")
    private String source;
    @SerializedName("position")
    private int position;
    @SerializedName("tracking_urls")
    private String trackingUrls;
    @SerializedName("vpn_state")
    private Boolean vpnState;

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTrackingUrls(String trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public final void setVpnState(Boolean vpnState) {
        this.vpnState = vpnState;
    }
}

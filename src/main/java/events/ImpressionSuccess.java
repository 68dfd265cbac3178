/*
 * Gson report body for a recorded impression: AdInfo's fields plus subtitle, tracking and
 * impression URLs, revenue, price and VPN state, each setter storing its value unchanged under the
 * JSON key on the field.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Report data: a recorded impression.
 */
public class ImpressionSuccess extends AdInfo {
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * Serialized as a JSON array of strings; the setter keeps the caller's list reference, so
     * later changes to that list show up in the report.
     */
    @SerializedName("tracking_urls")
    private List<String> trackingUrls;
    @SerializedName("revenue")
    private Double revenue;
    @SerializedName("impression_url")
    private String impressionUrl;
    @SerializedName("vpn_connected")
    private Boolean vpnConnected;
    @SerializedName("price")
    private Double price;

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public final void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public final void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public final void setVpnConnected(Boolean vpnConnected) {
        this.vpnConnected = vpnConnected;
    }

    public final void setPrice(Double price) {
        this.price = price;
    }
}

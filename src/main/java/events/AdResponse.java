/*
 * Gson report body describing the ad the server returned: AdInfo's fields plus the listed
 * available fields, three timestamps, the creative and banner sizes, and display settings. Each
 * setter stores one value under the JSON key on its field; nothing is checked or derived here.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Report data: an ad the server answered with.
 */
public class AdResponse extends AdInfo {
    /**
     * A raw List, so Gson serializes whatever elements the caller puts in by their runtime type.
     */
    @SerializedName("available_fields")
    private List availableFields;
    /**
     * The primitive longs and ints from here to height always reach the JSON, as 0 when their
     * setter is never called.
     */
    @SerializedName("request_time")
    private long requestTime;
    @SerializedName("response_time")
    private long responseTime;
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    /**
     * From here on the fields are boxed: null means not set, and Gson's default settings then
     * leave the key out.
     */
    @SerializedName("variation")
    private Integer variation;
    @SerializedName("skip_type")
    private Integer skipType;
    @SerializedName("overlay_variation")
    private Integer overlayVariation;
    @SerializedName("banner_width")
    private Integer bannerWidth;
    @SerializedName("banner_height")
    private Integer bannerHeight;
    @SerializedName("refresh_frequency")
    private Integer refreshFrequency;

    public final void setAvailableFields(List availableFields) {
        this.availableFields = availableFields;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setVariation(Integer variation) {
        this.variation = variation;
    }

    public final void setSkipType(Integer skipType) {
        this.skipType = skipType;
    }

    public final void setOverlayVariation(Integer overlayVariation) {
        this.overlayVariation = overlayVariation;
    }

    public final void setBannerWidth(Integer bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public final void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public final void setRefreshFrequency(Integer refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }
}

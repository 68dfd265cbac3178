package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a banner fetch: the space the banner gets, in dp, and how its size was chosen.
 */
public class BannerAdConfig extends BaseAdConfig {
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("size_type")
    private int sizeType;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }
}

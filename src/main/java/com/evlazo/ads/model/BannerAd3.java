/*
 * Adds banner_type, max_height and width to BaseAdConfig. This class only writes them through
 * setters, so they leave through their serialized names.
 */
package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd3 extends BaseAdConfig {

    @SerializedName("banner_type")
    private int bannerType;

    @SerializedName("max_height")
    private int maxHeight;

    @SerializedName("width")
    private int width;

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}

/*
 * Gson response model that adds an ad_list array of VideoAd to BannerAdLoader; getAdList returns
 * it untyped.
 */
package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdListResponse extends BannerAdLoader {

    @SerializedName("ad_list")
    private List<VideoAd> adList;

    public List getAdList() {
        return adList;
    }
}

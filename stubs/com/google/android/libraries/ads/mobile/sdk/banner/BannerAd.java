/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a loaded blank banner. */
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class BannerAd {
    private final BannerAdRequest request;
    BannerAdEventCallback eventCallback;
    BannerAdRefreshCallback refreshCallback;
    private final String adapterClassName;

    BannerAd(BannerAdRequest request) {
        this(request, "com.google.android.libraries.ads.mobile.sdk.AdMob");
    }

    /** A banner that the mediation adapter [adapterClassName] loaded. */
    BannerAd(BannerAdRequest request, String adapterClassName) {
        this.request = request;
        this.adapterClassName = adapterClassName;
    }

    public AdSize getAdSize() {
        return request.getAdSize();
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(adapterClassName);
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {
        eventCallback = callback;
    }

    public void setBannerAdRefreshCallback(BannerAdRefreshCallback callback) {
        refreshCallback = callback;
    }
}

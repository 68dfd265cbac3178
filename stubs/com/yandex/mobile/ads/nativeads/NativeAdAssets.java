/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the texts of a blank native ad: its title names the ad unit. */
package com.yandex.mobile.ads.nativeads;

public class NativeAdAssets {
    private final String adUnitId;

    NativeAdAssets(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getDomain() {
        return "";
    }

    public String getSponsored() {
        return "Ad";
    }

    public NativeAdWarning getWarning() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAdImage getIcon() {
        return null;
    }
}

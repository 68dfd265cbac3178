/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a request for one ad unit. */
package com.yandex.mobile.ads.common;

public class AdRequest {
    private final String adUnitId;

    AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId);
        }
    }
}

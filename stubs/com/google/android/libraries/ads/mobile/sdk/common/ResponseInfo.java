/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): which network served an ad (the SDK itself here). */
package com.google.android.libraries.ads.mobile.sdk.common;

public class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }
}

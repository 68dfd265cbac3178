/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a full-screen AppOpenAd; load() always delivers a blank ad. */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

public class AppOpenAd extends FullScreenAd<AppOpenAdEventCallback> {
    AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(AdRequest request, AdLoadCallback<AppOpenAd> callback) {
        deliver(new AppOpenAd(request.getAdUnitId()), callback);
    }
}

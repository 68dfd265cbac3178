/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a blank native banner. */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}

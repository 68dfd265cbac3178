/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a blank native ad: its headline names the placement. */
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends BaseAd<NativeAdListener> {
    protected NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdHeadline() {
        return "Ad " + placementId;
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "Open";
    }
}

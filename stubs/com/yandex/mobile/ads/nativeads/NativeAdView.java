/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the NativeAdView of a native ad. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}

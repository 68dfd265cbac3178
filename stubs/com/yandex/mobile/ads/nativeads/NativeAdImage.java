/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a native ad's image. */
package com.yandex.mobile.ads.nativeads;

import android.graphics.drawable.Drawable;

public class NativeAdImage {
    private final Drawable drawable;

    public NativeAdImage(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}

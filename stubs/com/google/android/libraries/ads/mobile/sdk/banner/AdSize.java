/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a banner's size. */
package com.google.android.libraries.ads.mobile.sdk.banner;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

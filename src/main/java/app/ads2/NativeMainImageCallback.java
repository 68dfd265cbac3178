/*
 * Fills a native ad layout's main image view when a cover image download finishes, and ignores
 * failures.
 */
package app.ads2;

import android.view.View;

import app.ads3.ContentWriter;

import java.io.File;

public final class NativeMainImageCallback implements ContentWriter {
    public final NativeAdLayout nativeView;
    public final NativeAdWrapper nativeAd;
    public final View.OnClickListener clickListener;

    public NativeMainImageCallback(NativeAdLayout nativeView, NativeAdWrapper nativeAd, View.OnClickListener clickListener) {
        this.nativeView = nativeView;
        this.nativeAd = nativeAd;
        this.clickListener = clickListener;
    }

    @Override
    public void write(String error) {
    }

    @Override
    public void write(File data) {
        // Applies the image only if the layout still has its views and an image view, still shows
        // this wrapper's ad id, and the ad still has a cover URL, so a reused layout is left
        // alone. The bitmap comes from nativeAd.getMainImage, not from the file argument.
        if (NativeAdLayout.getNativeViews(this.nativeView) != null
                && NativeAdLayout.getNativeViews(this.nativeView).getImageView() != null
                && this.nativeAd.adId.equals(NativeAdLayout.getPlacementId(this.nativeView))
                && this.nativeAd.hasCoverImage()) {
            NativeAdLayout.getNativeViews(this.nativeView).getImageView().setImageBitmap(
                    this.nativeAd.getMainImage());
            NativeAdLayout.getNativeViews(this.nativeView).getImageView().setOnClickListener(this.clickListener);
        }

    }
}

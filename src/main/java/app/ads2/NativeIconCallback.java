/*
 * Fills a native ad layout's icon view when an icon download finishes, and ignores failures.
 */
package app.ads2;

import android.view.View;

import app.ads3.ContentWriter;

import java.io.File;

public final class NativeIconCallback implements ContentWriter {
    public final NativeAdLayout nativeView;
    public final NativeAdWrapper nativeAd;
    public final View.OnClickListener clickListener;

    public NativeIconCallback(NativeAdLayout nativeView, NativeAdWrapper nativeAd, View.OnClickListener clickListener) {
        this.nativeView = nativeView;
        this.nativeAd = nativeAd;
        this.clickListener = clickListener;
    }

    @Override
    public void write(String error) {
    }

    @Override
    public void write(File data) {
        // Applies the icon only if the layout still has its views and an icon view, still shows
        // this wrapper's ad id, and the ad still has an icon URL, so a layout reused for another
        // ad is left alone. The bitmap comes from nativeAd.getIcon, not from the file argument.
        if (NativeAdLayout.getNativeViews(this.nativeView) != null
                && NativeAdLayout.getNativeViews(this.nativeView).getIconView() != null
                && this.nativeAd.adId.equals(NativeAdLayout.getPlacementId(this.nativeView))
                && this.nativeAd.hasIcon()) {
            NativeAdLayout.getNativeViews(this.nativeView).getIconView().setImageBitmap(
                    this.nativeAd.getIcon());
            NativeAdLayout.getNativeViews(this.nativeView).getIconView().setOnClickListener(this.clickListener);
        }

    }
}

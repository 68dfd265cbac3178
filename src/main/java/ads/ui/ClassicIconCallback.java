/*
 * Download callback for a ClassicAdView's image. When the file is written, it reloads the bitmap
 * through AdManager by URL and hash, without reading targetFile, and sets it on iconView if the
 * view built one. String payloads are ignored.
 */
package ads.ui;

import app.ads.AdManager;
import app.ads3.ContentWriter;

import com.evlazo.ads.model.NativeAd2;

import android.graphics.Bitmap;

import java.io.File;

public final class ClassicIconCallback implements ContentWriter {
    public final ClassicAdView parent;
    public final NativeAd2 ad;

    public ClassicIconCallback(ClassicAdView parent, NativeAd2 ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public final void write(File targetFile) {
        if (parent.iconView != null) {
            Bitmap bitmap = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            parent.iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void write(String jsonPayload) {
    }
}

package app.ads;

import com.evlazo.ads.model.Ad2;

import java.io.File;

import app.ads3.ContentWriter;
import app.request.AdLoadError;

/**
 * Hears one media download (icon, image or video) of an ad being loaded: once it is in,
 * prepareAd checks the ad again and hands it on when nothing is missing; a failed download fails
 * the load.
 */
public final class VideoDownloadCallback implements ContentWriter {
    private final Ad2 ad;
    private final AdPosition helper;
    private final long loadStartTime;

    public VideoDownloadCallback(Ad2 ad, AdPosition helper, long loadStartTime) {
        this.ad = ad;
        this.helper = helper;
        this.loadStartTime = loadStartTime;
    }

    @Override
    public void write(File file) {
        AdManager.prepareAd(ad, helper, loadStartTime);
    }

    @Override
    public void write(String error) {
        if (helper != null) {
            helper.onAdFailed(new AdLoadError(1000, error, ad.getAdUnitId()));
        }
    }
}

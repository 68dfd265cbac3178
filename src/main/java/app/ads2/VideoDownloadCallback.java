/*
 * Receives the result of the video download that AbstractVideoAdView.buildViews starts when no
 * cached copy exists.
 */
package app.ads2;

import android.net.Uri;
import android.view.View;

import app.ads3.ContentWriter;

import com.evlazo.ads.model.VideoCtaAd;

import java.io.File;

public final class VideoDownloadCallback implements ContentWriter {
    public final AbstractVideoAdView videoView;
    public final VideoCtaAd adData;

    public VideoDownloadCallback(AbstractVideoAdView videoView, VideoCtaAd adData) {
        this.videoView = videoView;
        this.adData = adData;
    }

    @Override
    public void write(String url) {
        // Hide the progress bar
        if (AbstractVideoAdView.getProgressBar(videoView) != null) {
            // On failure no source is set, and otherwise only the prepared listener hides the
            // spinner.
            AbstractVideoAdView.getProgressBar(videoView).setVisibility(View.GONE);
        }
    }

    @Override
    public void write(File data) {
        // Play the downloaded file if the view still shows the same ad
        if (data != null && data.exists() && adData.getAdId().equals(AbstractVideoAdView.getAdId(videoView))) {
            if (AbstractVideoAdView.getVideoView(videoView) != null) {
                Uri videoUri = Uri.parse(data.getAbsolutePath());
                AbstractVideoAdView.getVideoView(videoView).setVideoURI(videoUri);
            }
        }
    }
}

/*
 * Plays a cached ad video inside a black frame, showing a spinner until the player is prepared
 * and, for one play type, a replay button once playback ends. updatePlayback is the single control
 * point: it saves the position, pauses when half or less of the view is on screen, resumes when
 * enough of it is visible again, and reposts itself on the main handler every 500 ms. Player
 * callbacks report starts, completions and errors to AdReportManager; startTime marks that a
 * playback run has begun, so each run's completion is counted once. Play type 3 restarts from the
 * beginning after completion, other types stop at the end, and type 2 also shows the replay
 * button.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.res.AdIconRes;
import ad.reporting.AdReportManager;
import com.evlazo.ads.model.Ad2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.util.StateSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.io.File;

public final class VideoAdView
extends FrameLayout {
    public final VideoView videoView;
    /**
     * Position in ms, saved while playing and used as the seek target when updatePlayback is
     * called with seek true; set to the duration after a non-looping completion.
     */
    public int playbackPosition;
    /**
     * Set on a non-looping completion; it blocks automatic resume in updatePlayback until the
     * replay button clears it.
     */
    public boolean completed;
    /**
     * Wall-clock ms of the first rendered frame of the current run, or 0 when no run is in
     * progress.
     */
    public long startTime;
    /**
     * Count of completed runs; a start is reported only while this is 0 or when the play type is
     * 2.
     */
    public int completions;
    /**
     * Index passed with each reported start, then incremented.
     */
    public int viewCount;
    public final ProgressBar loadingBar;
    public final ImageView replayButton;
    /**
     * The check is not run once the view is detached, and the polling loop ends there because only
     * updatePlayback reposts it.
     */
    public final Runnable visibilityCheck = () -> {
        if (this.isAttachedToWindow()) {
            this.updatePlayback(false);
        }
    };

    public VideoAdView(Context context, Ad2 ad, AdClickHandler clickHandler) {
        super(context);
        this.setBackgroundColor(-16777216);
        this.videoView = new VideoView(context);
        this.videoView.setOnClickListener(clickHandler);
        this.addView(this.videoView, LayoutFactory.createCenteredLayoutParams(-1, -1));
        this.replayButton = new ImageView(context);
        this.replayButton.setImageResource(AdIconRes.replay);
        this.replayButton.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        this.replayButton.setBackground(DrawableFactory.createOvalDrawable(60));
        this.replayButton.setPadding(AdUtils.dpToPx(12.0f), AdUtils.dpToPx(10.0f), AdUtils.dpToPx(10.0f), AdUtils.dpToPx(10.0f));
        this.replayButton.setVisibility(View.GONE);
        this.addView(this.replayButton, LayoutFactory.createCenteredLayoutParams(60, 60));
        this.replayButton.setOnClickListener(btn -> {
            // Taps are ignored while the view is not visible enough to play, so replay never
            // starts playback off screen.
            if (!this.isVisibleEnough()) {
                return;
            }
            this.completed = false;
            this.playbackPosition = 0;
            this.updatePlayback(true);
        });
        // A single wildcard state makes the spinner tint white in every state.
        ColorStateList progressTint = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{-1});
        this.loadingBar = new ProgressBar(context);
        this.loadingBar.setIndeterminateTintList(progressTint);
        this.loadingBar.setBackground(DrawableFactory.createOvalDrawable(48));
        this.loadingBar.setPadding(AdUtils.dpToPx(8.0f), AdUtils.dpToPx(8.0f), AdUtils.dpToPx(8.0f), AdUtils.dpToPx(8.0f));
        this.addView(this.loadingBar, LayoutFactory.createCenteredLayoutParams(48, 48));
        File videoFile = AdManager.getImageFile(ad.getVideoUrl(), ad.getVideoHash());
        // When the cached file is missing, no URI is set, so the player has nothing to prepare.
        if (videoFile != null && videoFile.exists()) {
            this.videoView.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
        }
        this.videoView.setOnPreparedListener(mp -> {
            // Prepared playback starts through updatePlayback, so it seeks to the saved position
            // and starts only if the view is visible enough.
            this.updatePlayback(true);
            this.loadingBar.setVisibility(View.GONE);
        });
        this.videoView.setOnInfoListener((mp, what, extra) -> {
            // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; the startTime guard records only
            // the first rendered frame of each run.
            if (what == 3 && this.startTime == 0L) {
                this.startTime = System.currentTimeMillis();
                if (this.completions == 0 || ad.getPlayType() == 2) {
                    AdReportManager.getInstance().trackVideoAdStart(ad, this.videoView.getWidth(), this.videoView.getHeight(), this.viewCount++, 0);
                }
                this.replayButton.setVisibility(View.GONE);
            }
            // Returning true marks the info event as handled.
            return true;
        });
        this.videoView.setOnCompletionListener(mp -> {
            // A completion is counted and reported only if a start was recorded; resetting
            // startTime afterwards lets the next rendered frame begin a new run.
            if (this.startTime != 0L) {
                ++this.completions;
                AdReportManager.getInstance().trackVideoComplete(ad, this.videoView.getWidth(), this.videoView.getHeight(), (int)(System.currentTimeMillis() - this.startTime), this.completions);
            }
            this.startTime = 0L;
            if (ad.getPlayType() == 3) {
                this.playbackPosition = 0;
                this.updatePlayback(true);
            } else {
                this.completed = true;
                // Parking the position at the duration makes any later seek land on the last frame
                // instead of restarting playback.
                this.playbackPosition = this.videoView.getDuration();
                if (ad.getPlayType() == 2) {
                    this.replayButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.videoView.setOnErrorListener((mp, what, extra) -> {
            AdReportManager.getInstance().trackVideoPlayerError(ad, this.videoView.getWidth(), this.videoView.getHeight(), what, extra);
            // Returning false leaves the error to VideoView's default handling after it has been
            // reported.
            return false;
        });
    }

    /**
     * seek is honored only when the player is paused or stopped; while playing, the current
     * position is read instead.
     */
    public final void updatePlayback(boolean seek) {
        if (this.videoView.isPlaying()) {
            this.playbackPosition = this.videoView.getCurrentPosition();
            if (!this.isVisibleEnough()) {
                this.videoView.pause();
            }
        } else {
            if (seek) {
                this.videoView.seekTo(this.playbackPosition);
            }
            if (this.completed) {
                // Returning here also skips the repost below, so polling stops after a non-looping
                // completion until replay calls updatePlayback again.
                return;
            }
            if (this.isVisibleEnough()) {
                this.videoView.start();
            }
        }
        // Re-check visibility every 500 ms
        AdUtils.removeFromMainHandler(this.visibilityCheck);
        AdUtils.postOnMainHandler(this.visibilityCheck, 500L);
    }

    public final boolean isVisibleEnough() {
        // Requires a laid-out, shown and fully opaque view with more than half its area on screen;
        // a 1000×500 view with a 300×500 visible part gives 0.3 and fails.
        return this.getWidth() > 0 && this.getHeight() > 0 && this.isShown() && !(this.getAlpha() < 1.0f) && this.getViewVisibilityRatio() > 0.5;
    }

    private double getViewVisibilityRatio() {
        double visible = this.getVisibleArea();
        return visible / (double)(this.getWidth() * this.getHeight());
    }

    private int getVisibleArea() {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is entirely clipped, which counts as
        // zero visible area.
        if (!this.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return rect.width() * rect.height();
    }
}

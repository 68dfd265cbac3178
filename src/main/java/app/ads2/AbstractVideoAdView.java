/*
 * Plays one video ad inside a ConstraintLayout, with a play button, a loading spinner and a mute
 * button layered over a VideoView that keeps the ad's aspect ratio. loadAd clears the old state
 * and views. buildViews then looks the ad up in AdRegistry by id, builds the children, and plays
 * either the cached video file or one fetched through AdManager with VideoDownloadCallback.
 * updatePlayback starts or pauses the video by on-screen visibility and re-posts itself once a
 * second while the view is attached. The player listeners send start, completion and error reports
 * to AdReportManager, and the ad's play type decides whether the video loops, stops, or waits for
 * the play button.
 */
package app.ads2;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.AppPreferences;
import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.res.AdIconRes;

import ad.reporting.AdReportManager;

import com.evlazo.ads.model.VideoCtaAd;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;

public abstract class AbstractVideoAdView extends ConstraintLayout {
    private Context context;
    private String adId;
    private VideoView videoView;
    private ImageView playButton;
    /**
     * Position in milliseconds where playback resumes. It is saved while playing and set to 0 or
     * the duration by the play button and the completion listener.
     */
    private int playbackPosition;
    /**
     * Set when a non-looping video ends, so updatePlayback will not start it again until the play
     * button clears it.
     */
    private boolean completed;
    private ProgressBar progressBar;
    private ImageView muteButton;
    /**
     * Boxed flags that reset() sets to false; toggleMute sets both to the same new value on each
     * call.
     */
    private Boolean soundOn;
    private Boolean muted;
    /**
     * Set in the prepared listener; toggleMute does nothing while it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Passed to each start report and then incremented, so the first report gets 0.
     */
    private int impressionIndex;
    /**
     * Wall-clock time of the first code-3 info event of the current run, or 0 while no run has
     * started; the completion listener sets it back to 0.
     */
    private long startTime;
    /**
     * Completed runs since the last reset; while it is 0, every play type sends a start report.
     */
    private int completionCount;
    /**
     * Polling task that updatePlayback posts every second; once the view is detached it stops
     * calling back, which also ends the polling.
     */
    private final Runnable visibilityChecker = () -> {
        if (isAttachedToWindow()) {
            this.updatePlayback(false);
        }
    };

    public AbstractVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public AbstractVideoAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Fraction of the view's area that is on screen. isMostlyVisible checks width and height
     * before calling this, so totalArea is not zero there.
     */
    private double getViewVisibilityRatio() {
        double visibleArea = this.getVisibleArea();
        double totalArea = this.getWidth() * this.getHeight();
        return visibleArea / totalArea;
    }

    /**
     * Pixel area of the part left after clipping by parents and the window; 0 when
     * getGlobalVisibleRect reports nothing visible.
     */
    private int getVisibleArea() {
        Rect viewRect = new Rect();
        if (!this.getGlobalVisibleRect(viewRect)) {
            return 0;
        }
        int visibleWidth = viewRect.width();
        int visibleHeight = viewRect.height();
        return visibleWidth * visibleHeight;
    }

    /**
     * These static accessors let VideoDownloadCallback read the private state of the view it
     * holds.
     */
    public static String getAdId(AbstractVideoAdView view) {
        return view.adId;
    }

    public static VideoView getVideoView(AbstractVideoAdView view) {
        return view.videoView;
    }

    public static ProgressBar getProgressBar(AbstractVideoAdView view) {
        return view.progressBar;
    }

    /**
     * Brings playback in line with visibility. While playing, it saves the position and pauses if
     * the view is no longer mostly visible. While stopped, it seeks back to the saved position
     * when restart is true, then starts only if the video has not completed and the view is mostly
     * visible. Requires buildViews to have created videoView.
     */
    public final void updatePlayback(boolean restart) {
        if (this.videoView.isPlaying()) {
            this.playbackPosition = this.videoView.getCurrentPosition();
            if (!this.isMostlyVisible()) {
                this.videoView.pause();
            }
        } else {
            if (restart) {
                this.videoView.seekTo(this.playbackPosition);
            }
            // Returning here also skips the re-post below, so polling stops after completion until
            // the play button or a new prepare calls updatePlayback again.
            if (this.completed) {
                return;
            }
            if (this.isMostlyVisible()) {
                this.videoView.start();
            }
        }
        // Removing first keeps at most one pending check, so calls from the listeners and from the
        // checker itself do not stack extra callbacks.
        AdUtils.removeFromMainHandler(this.visibilityChecker);
        AdUtils.postOnMainHandler(this.visibilityChecker, 1000L);
    }

    /**
     * True when the view is laid out with a positive size, shown with all its ancestors, fully
     * opaque, and more than half on screen. Example: a 400x300 view with a 400x120 visible rect
     * gives 48000 / 120000 = 0.4, so it is not mostly visible. The size checks come first, so the
     * ratio is never taken over a zero area.
     */
    public final boolean isMostlyVisible() {
        return this.getWidth() > 0
                && this.getHeight() > 0
                && this.isShown()
                && !(this.getAlpha() < 1.0F)
                && this.getViewVisibilityRatio() > 0.5;
    }

    /**
     * The first code-3 info event of a run stamps startTime and swaps the play button for the mute
     * button. Later events are ignored until completion clears startTime. A start report is sent
     * on the first run, and on every run when the play type is 2. Always returns true, marking the
     * event handled.
     */
    public final boolean onVideoInfo(VideoCtaAd adData, MediaPlayer mp, int what, int extra) {
        if (what == 3 && this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
            if (this.completionCount == 0 || adData.getPlayType() == 2) {
                AdReportManager
                        .getInstance()
                        .trackVideoAdStart(
                                adData,
                                this.videoView.getWidth(),
                                this.videoView.getHeight(),
                                this.impressionIndex++,
                                AdRegistry.getInstance().nativeHandles.get(this.adId).getIconSize());
            }

            this.playButton.setVisibility(View.GONE);
            this.muteButton.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Scales the overlay views to the measured video size instead of resizing them, so their
     * layout params keep their base sizes. Each size is a third, quarter or eighth of the smaller
     * video side, clamped between dp bounds, then divided by the upper bound. At one pixel per dp
     * with a 300x150 video: play gets 50 and scale 50/60 ≈ 0.83; progress gets 37 and scale 37/48
     * ≈ 0.77; mute 18 is raised to 20, giving scale 20/24 ≈ 0.83.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // videoView stays null until buildViews has run with a valid ad.
        if (this.videoView == null) {
            return;
        }
        int videoWidth = this.videoView.getMeasuredWidth();
        int videoHeight = this.videoView.getMeasuredHeight();
        int playSize = Math.max(Math.min(Math.min(videoWidth / 3,
                        videoHeight / 3), AdUtils.dpToPx(60.0F)), AdUtils.dpToPx(30.0F));
        this.playButton.setScaleX((float) playSize / (float) AdUtils.dpToPx(60.0F));
        this.playButton.setScaleY((float) playSize / (float) AdUtils.dpToPx(60.0F));
        int progressSize = Math.max(Math.min(Math.min(videoWidth / 4,
                        videoHeight / 4), AdUtils.dpToPx(48.0F)), AdUtils.dpToPx(24.0F));
        this.progressBar.setScaleX((float) progressSize / (float) AdUtils.dpToPx(48.0F));
        this.progressBar.setScaleY((float) progressSize / (float) AdUtils.dpToPx(48.0F));
        int muteSize = Math.max(Math.min(Math.min(videoWidth / 8,
                        videoHeight / 8), AdUtils.dpToPx(24.0F)), AdUtils.dpToPx(20.0F));
        this.muteButton.setScaleX((float) muteSize / (float) AdUtils.dpToPx(24.0F));
        this.muteButton.setScaleY((float) muteSize / (float) AdUtils.dpToPx(24.0F));
    }

    /**
     * Builds the children and player listeners for the ad id set by loadAd. It returns without
     * adding anything when the id is empty, the registry has no entry, or the entry has no video
     * URL. Views are added first and constrained at the end, because the mute button's constraints
     * use the video view's generated id. It never removes old views, so loadAd calls reset first.
     */
    public final void buildViews() {
        // Early validation
        if (TextUtils.isEmpty(this.adId)) {
            return;
        }

        // Get ad data from registry
        VideoCtaAd adData = (VideoCtaAd) AdRegistry.getInstance().nativeAds.get(this.adId);
        if (adData == null || TextUtils.isEmpty(adData.getVideoUrl())) {
            return;
        }

        // The prepared listener reads soundOn to decide whether to call toggleMute once.
        this.soundOn = adData.muted;

        // === SETUP VIDEO VIEW ===
        this.videoView = new VideoView(this.context);
        // Generated ids let ConstraintLayout constrain siblings to each other.
        this.videoView.setId(View.generateViewId());
        this.addView(this.videoView, LayoutFactory.createConstraintLayoutParams(0, 0));

        this.playButton = new ImageView(this.context);
        this.playButton.setId(View.generateViewId());
        this.playButton.setImageResource(AdIconRes.play);
        // -1 is the ARGB int 0xFFFFFFFF, so the icon is tinted white.
        this.playButton.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        this.playButton.setBackground(DrawableFactory.createOvalDrawable(60));
        this.playButton.setPadding(AdUtils.dpToPx(12.0F), AdUtils.dpToPx(10.0F), AdUtils.dpToPx(10.0F), AdUtils.dpToPx(10.0F));
        // Shown again only when a play type 2 video completes; onVideoInfo hides it whenever a run
        // starts.
        this.playButton.setVisibility(View.GONE);

        int playButtonSize = 60;
        this.addView(this.playButton, LayoutFactory.createConstraintLayoutParams(playButtonSize, playButtonSize));
        // Replays from the beginning: clearing completed lets updatePlayback start again, and
        // restart true seeks to position 0. Taps are ignored unless the view is mostly visible.
        this.playButton.setOnClickListener(v -> {
            if (!this.isMostlyVisible()) {
                return;
            }

            this.completed = false;
            this.playbackPosition = 0;
            this.updatePlayback(true);
        });

        // Create progress bar with white tint
        ColorStateList progressTint = new ColorStateList(
                new int[][]{StateSet.WILD_CARD},
                new int[]{-1}
        );
        this.progressBar = new ProgressBar(this.context);
        this.progressBar.setId(View.generateViewId());
        this.progressBar.setIndeterminateTintList(progressTint);
        this.progressBar.setBackground(DrawableFactory.createOvalDrawable(48));
        this.progressBar.setPadding(AdUtils.dpToPx(8.0F), AdUtils.dpToPx(8.0F), AdUtils.dpToPx(8.0F), AdUtils.dpToPx(8.0F));

        // Add progress bar
        int progressSize = 48;
        // The spinner is visible from the start; it is hidden by the prepared listener or by a
        // failed download.
        this.addView(this.progressBar, LayoutFactory.createConstraintLayoutParams(progressSize, progressSize));

        this.muteButton = new ImageView(this.context);
        this.muteButton.setId(View.generateViewId());
        this.muteButton.setImageResource(AdIconRes.volumeOn);
        // Made visible by onVideoInfo once a run starts rendering.
        this.muteButton.setVisibility(View.GONE);
        this.muteButton.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));

        // Create rounded background for mute button
        float cornerRadius = (float) AdUtils.dpToPx(12.0F);
        // RoundRectShape takes an x and y radius for each corner, so eight equal values round all
        // four corners.
        float[] cornerRadii = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        };
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
        shapeDrawable.getPaint().setColor(-8156010);
        this.muteButton.setBackground(shapeDrawable);
        this.muteButton.setScaleType(ImageView.ScaleType.CENTER);

        // Setup mute button click listener
        this.muteButton.setOnClickListener(v -> this.toggleMute());

        // Add mute button with margins
        int muteButtonSize = 24;
        int margin = 6;
        this.addView(this.muteButton, LayoutFactory.createConstraintLayoutParamsWithMargins(
                muteButtonSize, muteButtonSize, margin, 0, 0, margin));

        // === SETUP VIDEO SOURCE ===
        File cachedVideoFile = AdManager.getImageFile(adData.getVideoUrl(), adData.getVideoHash());
        // Uses the local copy when AdManager already has the file for this URL and hash. Otherwise
        // it downloads with the configured video timeout, and VideoDownloadCallback sets the
        // source later.
        if (cachedVideoFile != null && cachedVideoFile.exists()) {
            Uri videoUri = Uri.parse(cachedVideoFile.getAbsolutePath());
            this.videoView.setVideoURI(videoUri);
        } else {
            String videoUrl = adData.getVideoUrl();
            String videoHash = adData.getVideoHash();
            VideoDownloadCallback callback = new VideoDownloadCallback(this, adData);
            AdManager.downloadImage(
                    AppPreferences.getInstance().getAdConfig()
                            .getVideoTimeout(),
                    videoUrl, videoHash, callback);
        }

        // === SETUP VIDEO PLAYER LISTENERS ===
        this.videoView.setOnPreparedListener(mp -> {
            // muted is set to false before the optional toggleMute, so that call flips it to true
            // and sets the volume to 0. updatePlayback then starts playback and the once-a-second
            // polling.
            this.mediaPlayer = mp;
            this.muted = false;

            if (this.soundOn) {
                this.toggleMute();
            }

            this.updatePlayback(true);
            this.progressBar.setVisibility(View.GONE);
        });

        this.videoView.setOnInfoListener((mp, what, extra) ->
                onVideoInfo(adData, mp, what, extra));

        this.videoView.setOnCompletionListener(mp -> {
            // Reports a run only if onVideoInfo recorded its start. For example, a first run
            // started at 10000 and finished at 25000 reports 15000 ms and count 1.
            if (this.startTime != 0L) {
                this.completionCount++;

                AdReportManager.getInstance().trackVideoComplete(
                        adData,
                        this.videoView.getWidth(),
                        this.videoView.getHeight(),
                        (int) (System.currentTimeMillis() - this.startTime),
                        this.completionCount
                );
            }

            // Clearing startTime lets the next code-3 event of a replay or loop count as a new
            // start.
            this.startTime = 0L;

            int playType = adData.getPlayType();
            // Play type 3 loops from the start. Any other type stays stopped at the end, with
            // completed keeping updatePlayback from restarting it. Type 1 also hides the mute
            // button, and type 2 shows the play button for a replay.
            if (playType == 3) {
                this.playbackPosition = 0;
                this.updatePlayback(true);
            } else {
                this.completed = true;
                this.playbackPosition = this.videoView.getDuration();

                if (playType == 1) {
                    this.muteButton.setVisibility(View.GONE);
                } else if (playType == 2) {
                    this.playButton.setVisibility(View.VISIBLE);
                }
            }
        });

        this.videoView.setOnErrorListener((mp, what, extra) -> {
            AdReportManager.getInstance().trackVideoPlayerError(
                    adData,
                    this.videoView.getWidth(),
                    this.videoView.getHeight(),
                    what,
                    extra
            );
            // Returning false leaves the error unhandled, so VideoView goes on with its own error
            // handling.
            return false;
        });

        // === SETUP CONSTRAINT LAYOUT LAYOUT PARAMETERS ===

        // Video view constraints to the parent (id 0), with the ad's width:height ratio
        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) this.videoView.getLayoutParams();
        videoParams.topToTop = 0;
        videoParams.bottomToBottom = 0;
        videoParams.leftToLeft = 0;
        videoParams.rightToRight = 0;
        // A 1280x720 ad gives "1280:720", so the video keeps that aspect ratio inside the parent.
        videoParams.dimensionRatio = adData.getWidth() + ":" + adData.getHeight();
        this.videoView.setLayoutParams(videoParams);

        // Play button constraints to the parent
        ConstraintLayout.LayoutParams playButtonParams = (ConstraintLayout.LayoutParams) this.playButton.getLayoutParams();
        playButtonParams.topToTop = 0;
        playButtonParams.bottomToBottom = 0;
        playButtonParams.leftToLeft = 0;
        playButtonParams.rightToRight = 0;
        this.playButton.setLayoutParams(playButtonParams);

        // Progress bar constraints to the parent
        ConstraintLayout.LayoutParams progressParams = (ConstraintLayout.LayoutParams) this.progressBar.getLayoutParams();
        progressParams.topToTop = 0;
        progressParams.bottomToBottom = 0;
        progressParams.leftToLeft = 0;
        progressParams.rightToRight = 0;
        this.progressBar.setLayoutParams(progressParams);

        // Mute button constraints to the video view
        ConstraintLayout.LayoutParams muteParams = (ConstraintLayout.LayoutParams) this.muteButton.getLayoutParams();
        // Anchored to the video's bottom-left rather than the parent's, so the button stays on the
        // video when the ratio leaves empty bands.
        muteParams.bottomToBottom = this.videoView.getId();
        muteParams.leftToLeft = this.videoView.getId();
        this.muteButton.setLayoutParams(muteParams);
    }

    /**
     * reset must run before buildViews, which only adds views, so the old run's polling, player
     * and children are cleared first.
     */
    public void loadAd(String adId) {
        this.reset();
        this.adId = adId;
        this.buildViews();
    }

    /**
     * Switches the prepared player between silent and full volume and swaps the icon to match.
     * Before the prepared listener stores mediaPlayer, nothing changes.
     */
    public final void toggleMute() {
        if (this.mediaPlayer != null) {
            if (this.muted) {
                this.mediaPlayer.setVolume(1.0F, 1.0F);
            } else {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            }

            this.soundOn = this.muted = !this.muted;
            this.muteButton.setImageResource(this.muted ? AdIconRes.volumeOff : AdIconRes.volumeOn);
        }
    }

    /**
     * Cancels the pending visibility check, clears playback and report state, stops the player and
     * removes all children. The view fields still point to the removed views until buildViews
     * replaces them.
     */
    public void reset() {
        AdUtils.removeFromMainHandler(this.visibilityChecker);
        this.soundOn = this.muted = false;
        this.playbackPosition = 0;
        this.completed = false;
        this.startTime = 0L;
        this.completionCount = 0;
        this.impressionIndex = 0;
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }

        this.removeAllViews();
    }
}

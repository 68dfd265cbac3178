/*
 * Gson report body shared by video completion, player error and start reports: AdInfo's fields
 * plus size, video URL and hash, play type, timing, error codes, click position and CTA variation.
 * All numbers are primitive ints, so every numeric key is written even when a given event type
 * never sets it, as 0.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: a video ad event: completion, player error or start.
 */
public class VideoEvent extends AdInfo {
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_hash")
    private String videoHash;
    @SerializedName("play_type")
    private String playType;
    /**
     * Elapsed time and duration are int milliseconds, which hold up to 2,147,483,647 ms, about
     * 24.8 days.
     */
    @SerializedName("elapsed_ms")
    private int elapsedMs;
    @SerializedName("duration_ms")
    private int durationMs;
    /**
     * errorCode and errorExtra are separate ints, so a report that is not a player error carries 0
     * for both.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_extra")
    private int errorExtra;
    @SerializedName("click_position")
    private int clickPosition;
    @SerializedName("cta_variation")
    private int ctaVariation;

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public final void setPlayType(String playType) {
        this.playType = playType;
    }

    public final void setElapsedMs(int elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    public final void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorExtra(int errorExtra) {
        this.errorExtra = errorExtra;
    }

    public final void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public final void setCtaVariation(int ctaVariation) {
        this.ctaVariation = ctaVariation;
    }
}

/*
 * Gson report body for loading an ad's media: for each of icon, image and video a URL, hash and
 * size, then error code, message, details and the load time. Setters only store values, so a
 * report may carry just some of these groups and leave the rest null.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: how loading an ad's media went.
 */
public class LoadingResult extends AdInfo {
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("icon_hash")
    private String iconHash;
    /**
     * Sizes are boxed Longs, so a size that is never set stays null rather than being reported as
     * 0.
     */
    @SerializedName("icon_size")
    private Long iconSize;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("image_size")
    private Long imageSize;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_hash")
    private String videoHash;
    @SerializedName("video_size")
    private Long videoSize;
    /**
     * The error code here is a String, unlike the int codes of the other failure reports.
     */
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("error_details")
    private String errorDetails;
    /**
     * The only primitive field, so load_time is always written, 0 if never set.
     */
    @SerializedName("load_time")
    private long loadTime;

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public final void setIconSize(Long iconSize) {
        this.iconSize = iconSize;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    public final void setImageSize(Long imageSize) {
        this.imageSize = imageSize;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public final void setVideoSize(Long videoSize) {
        this.videoSize = videoSize;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}

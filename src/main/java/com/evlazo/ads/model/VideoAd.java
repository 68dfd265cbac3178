/*
 * Gson model of a full-screen ad implementing Ad2, with icon, image and video media, each with a
 * hash, plus countdown, skip, play-type and variation settings. FullscreenAdActivity reads
 * countdownTime and skipType to decide when back may close the ad. It also adds countdownTime to
 * interstitial close reports. getPlayType translates the raw video_play_type through a shared
 * table, and getAvailableFields lists the non-empty text and media fields.
 */
package com.evlazo.ads.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoAd implements Ad2 {

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("ad_unit_id")
    private String adUnitId;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("icon_hash")
    private String iconHash;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("video_hash")
    private String videoHash;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("brand")
    private String brand;

    @SerializedName("action_button")
    private String actionButton;

    @SerializedName("type")
    private int type;

    @SerializedName("variation")
    private int variation;

    @SerializedName("intent_url")
    private String intentUrl;

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("impression_url")
    private String impressionUrl;

    @SerializedName("tracking_urls")
    private String trackingUrls;

    /**
     * FullscreenAdActivity.onBackPressed compares this directly with elapsed milliseconds, so it
     * is treated as milliseconds there.
     */
    @SerializedName("countdown_time")
    private int countdownTime;

    @SerializedName("colored_icon")
    private boolean coloredIcon;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("image_type")
    private int imageType;

    @SerializedName("video_play_type")
    private int videoPlayType;

    /**
     * Any value above 0 stops the back button from closing FullscreenAdActivity.
     */
    @SerializedName("skip_type")
    private int skipType;

    @SerializedName("overlay_variation")
    private int overlayVariation;

    public int getOverlayVariation() {
        return overlayVariation;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ArrayList getAvailableFields() {
        ArrayList fields = new ArrayList();

        if (!TextUtils.isEmpty(title)) {
            fields.add("title");
        }
        if (!TextUtils.isEmpty(message)) {
            fields.add("description");
        }
        if (!TextUtils.isEmpty(brand)) {
            fields.add("brand");
        }
        if (!TextUtils.isEmpty(actionButton)) {
            fields.add("action_button");
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            fields.add("icon");
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            fields.add("image");
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            fields.add("video");
        }

        return fields;
    }

    @Override
    public int getPlayType() {
        // The raw value indexes the table for key 3, the same table VideoCtaAd uses. A value
        // outside the table's length throws ArrayIndexOutOfBoundsException.
        return AdTypeConverter.getPlayTypeMap(3)[videoPlayType];
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public int getVariation() {
        return variation;
    }

    public boolean isColoredIcon() {
        return coloredIcon;
    }

    public String getActionButton() {
        return actionButton;
    }

    public String getBrand() {
        return brand;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public String getMessage() {
        return message;
    }

    public int getImageType() {
        return imageType;
    }

    public int position;
    public long loadedAt;
    public String extra;
    public int displayState;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    @Override
    public String getSubtitle() {
        // Always null, since this model has no subtitle.
        return null;
    }

    @Override
    public String getIntentUrl() {
        return intentUrl;
    }

    @Override
    public String getIconHash() {
        return iconHash;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public AdType getType() {
        // Same AdType.values() indexing as the other models, so the JSON type has to be a valid
        // ordinal.
        return AdType.values()[type];
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getImpressionUrl() {
        return impressionUrl;
    }

    @Override
    public long getLoadedAt() {
        return loadedAt;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getTrackingUrls() {
        return trackingUrls;
    }

    @Override
    public String getVideoHash() {
        return videoHash;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getImageHash() {
        return imageHash;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
}

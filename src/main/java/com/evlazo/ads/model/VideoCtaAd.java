/*
 * Gson model of a video ad with a call-to-action label, implementing Ad2 with icon, image and
 * video media and their hashes. It shares VideoAd's play-type translation. It adds client fields
 * for a Corner value, click and mute flags, subtitle, position and load time. getAvailableFields
 * lists the non-empty fields, with cta in place of action_button.
 */
package com.evlazo.ads.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.ads2.Corner;

public class VideoCtaAd implements Ad2 {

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

    /**
     * Read from the JSON key cta, returned by getCta and reported as "cta" by getAvailableFields.
     */
    @SerializedName("cta")
    private String cta;

    @SerializedName("intent_url")
    private String intentUrl;

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("impression_url")
    private String impressionUrl;

    @SerializedName("tracking_urls")
    private String trackingUrls;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("type")
    private int type;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("video_play_type")
    private int videoPlayType;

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
        if (!TextUtils.isEmpty(cta)) {
            fields.add("cta");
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
        // Uses the same key-3 table as VideoAd, indexed by video_play_type; an index past its end
        // throws.
        return AdTypeConverter.getPlayTypeMap(3)[videoPlayType];
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public String getBrand() {
        return brand;
    }

    public String getCta() {
        return cta;
    }

    public String getMessage() {
        return message;
    }

    /**
     * These are not annotated; unlike in VideoAd, subtitle here is returned by getSubtitle.
     */
    public Corner metadata;
    public boolean clicked;
    public boolean muted;
    public String subtitle;
    public int position;
    public long loadedAt;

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
        return subtitle;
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
        // type has to be a valid AdType ordinal, or values()[type] throws.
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

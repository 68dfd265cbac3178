/*
 * Gson model of a native ad implementing Ad2, with text fields, one image, tracking and intent
 * URLs, banner size and a refresh frequency. It carries no icon or video: getIconUrl, getIconHash,
 * getVideoUrl and getVideoHash return null, and getPlayType returns 0. getAvailableFields reports
 * which text and image fields are non-empty. Two static helpers open, or build, a VIEW intent for
 * a URL.
 */
package com.evlazo.ads.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NativeAd2 implements Ad2 {

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("ad_unit_id")
    private String adUnitId;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("brand")
    private String brand;

    @SerializedName("action_button")
    private String actionButton;

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("impression_url")
    private String impressionUrl;

    @SerializedName("tracking_urls")
    private String trackingUrls;

    @SerializedName("intent_url")
    private String intentUrl;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("type")
    private int type;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("variation")
    private int variation;

    @SerializedName("promotional_text")
    private String promotionalText;

    @SerializedName("banner_width")
    private int bannerWidth;

    @SerializedName("banner_height")
    private int bannerHeight;

    /**
     * Read from ad_refresh_frequency; nothing here interprets its unit.
     */
    @SerializedName("ad_refresh_frequency")
    private int refreshFrequency;

    public int getRefreshFrequency() {
        return refreshFrequency;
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
        if (!TextUtils.isEmpty(promotionalText)) {
            fields.add("promotional_text");
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            fields.add("image");
        }

        return fields;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public int getVariation() {
        return variation;
    }

    public String getActionButton() {
        return actionButton;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public String getBrand() {
        return brand;
    }

    public String getMessage() {
        return message;
    }

    public String getPromotionalText() {
        return promotionalText;
    }

    public String subtitle;
    public int position;
    public long loadedAt;
    public boolean clicked;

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
        return null;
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
        // type indexes AdType.values() in declaration order, so 0 gives the first constant. A
        // value at or beyond the constant count throws ArrayIndexOutOfBoundsException, and
        // reordering AdType changes every mapping.
        return AdType.values()[type];
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getPlayType() {
        // Native ads report play type 0 unconditionally.
        return 0;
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
        return null;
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
        return null;
    }

    /**
     * Opens the URL when an app can show it; false when none can.
     */
    public static boolean canResolveIntent(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context such as the
        // application.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means startActivity runs only when a handler exists, so no
        // ActivityNotFoundException is thrown here. A true result means the activity was started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the URL in the given app.
     */
    public static Intent buildIntent(String packageName, String url) {
        // Only builds the intent: setPackage limits resolution to that one app, and starting it,
        // including any missing-handler error, is left to the caller.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

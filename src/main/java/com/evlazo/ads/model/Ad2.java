/*
 * Common read interface over the ad models VideoAd, NativeAd2 and VideoCtaAd. It covers identity
 * and type, expiry and load time, tracking and intent URLs, media URLs with hashes, and a list
 * position set by the caller.
 */
package com.evlazo.ads.model;

import java.util.ArrayList;

public interface Ad2 {

    public AdType getType();

    public String getAdId();

    public int getPlayType();

    public String getAdUnitId();

    public void setLoadedAt(long loadedAt);

    public long getExpireTime();

    public String getPackageName();

    public long getLoadedAt();

    public String getIntentUrl();

    public String getTrackingUrls();

    public String getImpressionUrl();

    public int getWidth();

    public int getHeight();

    public void setPosition(int position);

    public int getPosition();

    /**
     * Implementations return the names of their non-empty text and media fields, in a fixed order.
     */
    public ArrayList getAvailableFields();

    public String getSubtitle();

    public String getImageUrl();

    public String getIconUrl();

    public String getIconHash();

    public String getImageHash();

    public String getVideoUrl();

    public String getVideoHash();
}

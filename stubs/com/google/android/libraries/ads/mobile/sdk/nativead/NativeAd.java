/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a loaded blank native ad: its texts name the ad unit and it has no icon or video. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.common.VideoController;

public class NativeAd {
    public enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    private final String adUnitId;
    private final MediaContent mediaContent = new MediaContent();
    NativeAdEventCallback eventCallback;
    boolean impressed;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The texts are fixed in this stub (the headline names the ad unit, the call to action is
     * always "Open"), where the real SDK returns the served ad's own assets.
     */
    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Always names the SDK itself, where the real SDK names the network that served the ad.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("com.google.android.libraries.ads.mobile.sdk.AdMob");
    }

    public void setAdEventCallback(NativeAdEventCallback callback) {
        eventCallback = callback;
    }

    public void destroy() {
        eventCallback = null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public static class MediaContent {
        private final VideoController videoController = new VideoController();

        public boolean getHasVideoContent() {
            return false;
        }

        public float getAspectRatio() {
            return 0;
        }

        public float getDuration() {
            return 0;
        }

        public VideoController getVideoController() {
            return videoController;
        }
    }
}

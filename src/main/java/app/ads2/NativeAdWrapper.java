/*
 * Exposes one registry ad, found by its id, through the NativeAd and NativeBannerAd2 interfaces.
 * Getters re-read the ad from AdRegistry on every call, so they return null, 0 or false once the
 * entry is gone, and isExpired then reports true. Binding checks the caller's views with
 * NativeAdValidator, binds the ad id to the binder's NativeAdView2, and unbinds whichever view
 * loses the ad. The listener set here receives the events that NativeAdEventForwarder relays.
 */
package app.ads2;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads4.AdUtils;

import ad.reporting.AdReportManager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evlazo.ads.model.AdItem;
import com.evlazo.ads.model.AdSlotListener;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.VideoCtaAd;
import com.google.android.gms.common.internal.Preconditions;

import app.nativead.NativeAd;
import app.nativead.NativeAdViews;
import ads.nativebanner.AdViewBinder;
import ads.nativebanner.NativeBannerAd2;

public final class NativeAdWrapper implements NativeAd, NativeBannerAd2 {
    public final AdType adModel;
    public final String adId;
    public NativeAdListener2 listener;
    /**
     * The view the ad is currently bound to, or null; bindNativeAd replaces it and unbinds the
     * previous one.
     */
    public NativeAdView2 nativeView;

    public NativeAdWrapper(AdType adModel, String adId) {
        this.adId = adId;
        this.adModel = adModel;
    }

    @Override
    public void setAdListener(NativeAdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Converts the banner binder into NativeAdViews, mapping the body view to the description view
     * and the rating view to the brand view, then binds through bindNativeAd.
     */
    @Override
    public void bindView(AdViewBinder binder) {
        Preconditions.checkNotNull(binder, "NativeBannerAdBinder cannot be null.");
        NativeAdViews binder2 = new NativeAdViews.Builder(binder.getView())
                .setIconView(binder.getIconView())
                .setTitleView(binder.getTitleView())
                .setDescriptionView(binder.getBodyView())
                .setCallToActionView(binder.getCtaView())
                .setBrandView(binder.getRatingView())
                .build();
        bindNativeAd(binder2);
    }

    /**
     * Returns AdUtils.getVideoDurationSeconds for this ad's cached video file, or 0 when the ad is
     * gone.
     */
    @Override
    public int getIconSize() {
        VideoCtaAd ad = this.getAdData();
        if (ad != null) {
            return AdUtils.getVideoDurationSeconds(AdManager.getImageFile(ad.getVideoUrl(), ad.getVideoHash()));
        } else {
            return 0;
        }
    }

    /**
     * Does nothing when binder's root view is null, is already bound here, or the ad id is empty.
     * If the registry entry is gone, both the new and old views are unbound with true. Otherwise
     * the old view is unbound, passing true only if the ad was not clicked, and the new view is
     * bound only when validation returns no failure.
     */
    @Override
    public void bindNativeAd(NativeAdViews binder) {
        Preconditions.checkNotNull(binder, "NativeAdBinder cannot be null.");
        if (binder.getNativeAdView() != null) {
            if (this.nativeView != binder.getNativeAdView()) {
                if (!TextUtils.isEmpty(this.adId)) {
                    VideoCtaAd adData = this.getAdData();
                    if (adData == null) {
                        binder.getNativeAdView().unbindAd(true);
                        if (this.nativeView != null) {
                            this.nativeView.unbindAd(true);
                        }
                    } else {
                        if (this.nativeView != null) {
                            this.nativeView.unbindAd(!adData.clicked);
                        }

                        if (NativeAdValidator.validateAd(binder, this, true) == null) {
                            this.nativeView = binder
                                    .getNativeAdView();
                            this.nativeView.bindAd(binder, this.adId);
                        } else {
                            // On failure, the failing slot's name and formatted value go into
                            // adData.subtitle before the ad is passed to trackImpressionFailure,
                            // and the new view is unbound.
                            AdSlotListener failure = NativeAdValidator.validateAd(binder, this, true);
                            String message = failure == null ? null : failure.name + " " + AdItem.format(failure.value);
                            adData.subtitle = message;
                            AdReportManager.getInstance().trackImpressionFailure(adData);
                            binder.getNativeAdView().unbindAd(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean hasCoverImage() {
        VideoCtaAd ad = this.getAdData();
        return ad != null && !TextUtils.isEmpty(ad.getImageUrl());
    }

    @Override
    public String getBrand() {
        VideoCtaAd ad = this.getAdData();
        return ad != null ? ad.getBrand() : null;
    }

    @Override
    public String getCallToAction() {
        VideoCtaAd ad = this.getAdData();
        return ad != null ? ad.getCta() : null;
    }

    @Override
    public String getDescription() {
        VideoCtaAd ad = this.getAdData();
        return ad != null ? ad.getMessage() : null;
    }

    @Override
    public Bitmap getIcon() {
        VideoCtaAd ad = this.getAdData();
        return ad != null && this.hasIcon() ? AdManager.loadBitmap(ad.getIconUrl(), ad.getIconHash()) : null;
    }

    @Override
    public double getMediaHeight() {
        VideoCtaAd ad = this.getAdData();
        // Media sizes are the ad's width and height as doubles, or 0 when the ad is gone.
        return ad != null ? (double) ad.getHeight() : (double) 0.0F;
    }

    @Override
    public double getMediaWidth() {
        VideoCtaAd ad = this.getAdData();
        return ad != null ? (double) ad.getWidth() : (double) 0.0F;
    }

    @Override
    public String getTitle() {
        VideoCtaAd ad = this.getAdData();
        return ad != null ? ad.getTitle() : null;
    }

    @Override
    public boolean hasVideo() {
        VideoCtaAd ad = this.getAdData();
        return ad != null && !TextUtils.isEmpty(ad.getVideoUrl());
    }

    @Override
    public boolean hasIcon() {
        VideoCtaAd ad = this.getAdData();
        return ad != null && !TextUtils.isEmpty(ad.getIconUrl());
    }

    /**
     * Every accessor goes through here; an empty id gives null without touching the registry.
     */
    public VideoCtaAd getAdData() {
        return TextUtils.isEmpty(this.adId) ? null : AdRegistry.getInstance().nativeAds.get(this.adId);
    }

    @Override
    public boolean isExpired() {
        VideoCtaAd ad = this.getAdData();
        // A missing ad counts as expired.
        return ad != null ? AdManager.isExpired(ad) : true;
    }

    public Bitmap getMainImage() {
        VideoCtaAd ad = this.getAdData();
        // Loads the cover bitmap by image URL and hash, or returns null when the ad or its image
        // URL is missing.
        return ad != null && this.hasCoverImage() ? AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash()) : null;
    }
}

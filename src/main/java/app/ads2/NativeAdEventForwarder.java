/*
 * Relays leave-application and return-to-application events to the listener set on a
 * NativeAdWrapper. Each event is dropped when the wrapper or its listener is null, or when
 * AdManager reports the ad data expired.
 */
package app.ads2;

import app.ads.AdEventListener;
import app.ads.AdManager;

import com.evlazo.ads.model.VideoCtaAd;

public final class NativeAdEventForwarder implements AdEventListener {
    public final NativeAdWrapper nativeAd;
    public final VideoCtaAd adData;

    public NativeAdEventForwarder(NativeAdWrapper nativeAd, VideoCtaAd adData) {
        this.nativeAd = nativeAd;
        this.adData = adData;
    }

    @Override
    public void onReturnToApplication() {
        if (this.nativeAd != null && this.nativeAd.listener != null && !AdManager.isExpired(this.adData)) {
            this.nativeAd.listener.onReturnToApplication();
        }

    }

    @Override
    public void onLeaveApplication() {
        if (this.nativeAd != null && this.nativeAd.listener != null && !AdManager.isExpired(this.adData)) {
            this.nativeAd.listener.onLeaveApplication();
        }

    }
}

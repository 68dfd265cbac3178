/*
 * Callbacks a native-ad loader reports per placement: load-state changes, impressions, showing,
 * removal, and loaded ads with their AdItem.
 */
package app.ads7;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import evvator.Vidofilm.Models.AdPlacement;

import java.util.List;

public interface NativeAdListener2 {
    void onAdLoadStateChanged(AdPlacement placement, boolean state);

    void onAdImpression(AdPlacement placement);

    void onAdShown(AdPlacement placement);

    void onAdRemoved(AdPlacement placement);

    void onNativeAdsLoaded(AdItem adItem, List<NativeAd> nativeAds);
}

/*
 * Handles load and interaction callbacks for the Audience Network NativeBannerAd created by
 * loadFacebookNative. A load is accepted only when the callback's ad is the loader's current
 * facebookBannerAd; a late callback for an older ad ends the current wait as a failure. Accepted
 * ads reach the listener in an AdItem and advance the slot's load count. Errors record no-fill for
 * NO_FILL, a logged impression asks the listener to remove the slot's ad, and clicks notify it
 * after 2000 ms.
 */
package app.ads7;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import org.telegram.messenger.AndroidUtilities;

class FacebookNativeListener implements NativeAdListener {
    final MultiSdkNativeAdLoader loader;

    FacebookNativeListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AndroidUtilities.runOnUIThread(() -> {
            if (loader.listener != null) {
                loader.listener.onAdLoadStateChanged(loader.slot, true);
            }
        }, 2000);
        loader.reportEvent("FacebookNativeAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        // loadFacebookNative replaces facebookBannerAd on each call, so a callback for a replaced
        // ad fails this check; loading was already cleared above in that case.
        if (loader.facebookBannerAd == null || loader.facebookBannerAd != ad) {
            loader.finishTimeout(false);
            return;
        }
        // firstAttempt stays true when an ad is rejected, because the return above skips this
        // line.
        loader.firstAttempt = false;
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            adForPlacement.setFacebookBannerAd(loader.facebookBannerAd);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (adError == AdError.NO_FILL) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        loader.reportEvent("FacebookNativeAdImpression");
        if (loader.listener != null) {
            loader.listener.onAdRemoved(loader.slot);
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}

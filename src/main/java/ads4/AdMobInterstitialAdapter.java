/*
 * Loads and shows a single interstitial ad unit through the mobile ads SDK behind the
 * InterstitialController contract. loadAd checks several gates and either ends at once with
 * finishTimeout(false) or starts a request, arms a timeout and records a Request event.
 * LoadCallback keeps the ad, stamps lastLoadTime and, on the UI thread, clears loading and
 * finishes the timeout. show attaches an event callback that reports impressions and clicks and
 * drops the stored ad, so isLoaded turns false and a later loadAd can request again.
 */
package ads4;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import app.ads7.AdSdkHelper;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.AndroidUtilities;

public class AdMobInterstitialAdapter extends AdRequest2 implements InterstitialController {
    /**
     * The loaded ad, or null; isLoaded is exactly a non-null check. It is nulled by clearAd, a
     * failed load, and the show callbacks.
     */
    InterstitialAd interstitialAd;
    /**
     * The network that served the last loaded ad; it is passed to reportEventFull on impression,
     * full-screen show and click.
     */
    AdSdkHelper.AdNetwork responseInfo;
    AdUnit interstitial;
    private boolean restrictToKnownIds;

    /**
     * adUnit may be null, in which case unitId is not assigned here.
     */
    AdMobInterstitialAdapter(AdUnit adUnit, boolean restrictToKnownIds) {
        this.interstitial = adUnit;
        this.restrictToKnownIds = restrictToKnownIds;
        if (adUnit != null) {
            this.unitId = adUnit.getAdUnit();
        }
    }

    @Override // ads4.InterstitialController
    public void clearAd() {
        this.interstitialAd = null;
    }

    @Override // ads4.InterstitialController
    public void loadAd(Callback2 callback2) {
        this.callback = callback2;
        // unitId is tested before getRequestPeriod is read, so an empty id ends the attempt before
        // the unit is touched. Example: with a request period of 60000 ms and the last load 30000
        // ms ago, lastLoadTime + 60000 is later than now, so the load is skipped. lastLoadTime is
        // set after failures too, so this period also spaces out retries.
        if (!AdSdkHelper.isAdsAllowed() || isLoaded() || TextUtils.isEmpty(this.unitId) || this.loading || this.lastLoadTime + this.interstitial.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
        } else if (!this.restrictToKnownIds && !this.unitId.startsWith("ca-app-pub-0000000000000000")) {
            // Without the flag, only unit ids with this publisher prefix are loaded.
            finishTimeout(false);
        } else {
            // Set before the request so that a second loadAd while it is in flight hits the
            // loading check; both LoadCallback paths clear it.
            this.loading = true;
            Bundle bundle = new Bundle();
            // The mute extra is attached only to the Fyber mediation source's extras.
            bundle.putBoolean("muteVideo", true);
            InterstitialAd.load(new AdRequest.Builder(this.unitId).putAdSourceExtrasBundle(FyberMediationAdapter.class, bundle).build(), new LoadCallback());
            setTimeout(this.interstitial.getRequestTimeout());
            AdEventTracker.recordEventForAdType(this.interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
        }
    }

    @Override // ads4.InterstitialController
    public AdUnit getInterstitial() {
        return this.interstitial;
    }

    @Override // ads4.InterstitialController
    public boolean isLoaded() {
        return this.interstitialAd != null;
    }

    /**
     * Receives the result of one request and writes it into the enclosing adapter's fields.
     */
    class LoadCallback implements AdLoadCallback {
        LoadCallback() {
        }

        public void handleLoaded(InterstitialAd interstitialAd) {
            AdMobInterstitialAdapter.this.responseInfo = AdSdkHelper.getAdNetworkFromResponse(interstitialAd.getResponseInfo());
            AdMobInterstitialAdapter adMobInterstitialAdapter = AdMobInterstitialAdapter.this;
            AppOpenManager.AdType adType = AppOpenManager.AdType.Interstitial;
            // If the serving network is not allowed for interstitials, the ad is not kept, yet
            // lastLoadTime is stamped, finishTimeout(true) runs and a Loaded event is recorded.
            if (AdSdkHelper.isNetworkAllowed(adType, adMobInterstitialAdapter.responseInfo)) {
                AdMobInterstitialAdapter.this.interstitialAd = interstitialAd;
            }
            AdMobInterstitialAdapter adMobInterstitialAdapter2 = AdMobInterstitialAdapter.this;
            adMobInterstitialAdapter2.lastLoadTime = adMobInterstitialAdapter2.currentTimeMillis();
            // loading and finishTimeout are changed only on the UI thread, after lastLoadTime is
            // already set.
            AndroidUtilities.runOnUIThread(() -> {
                AdMobInterstitialAdapter.this.loading = false;
                AdMobInterstitialAdapter.this.finishTimeout(true);
            });
            AdEventTracker.recordEventForAdType(AdMobInterstitialAdapter.this.interstitial.getId(), adType, AdEventTracker.EventType.Loaded);
        }

        @Override // com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
        public void onAdLoaded(Object obj) {
            // The SDK hands the ad over as an Object, so it is cast to InterstitialAd here.
            handleLoaded((InterstitialAd) obj);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdMobInterstitialAdapter.this.interstitialAd = null;
            AdMobInterstitialAdapter.this.lastLoadTime = AdMobInterstitialAdapter.this.currentTimeMillis();
            AndroidUtilities.runOnUIThread(() -> {
                AdMobInterstitialAdapter.this.loading = false;
                AdMobInterstitialAdapter.this.finishTimeout(false);
            });
            // Only the no-fill code is tracked; other load errors record no event.
            if (loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
                AdEventTracker.recordEventForAdType(AdMobInterstitialAdapter.this.interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
            }
        }
    }

    /**
     * Returns false without showing anything when the activity is null or no ad is loaded; true
     * means show was started, and the outcome arrives through the callbacks.
     */
    @Override // ads4.InterstitialController
    public boolean show(final InterstitialManager.Placement placement, Activity activity, final InterstitialController.ShowCallback showCallback) {
        if (activity == null) {
            return false;
        }
        // A local copy, so the dismiss callback can tell whether the field still holds this same
        // ad.
        InterstitialAd interstitialAd2 = this.interstitialAd;
        if (interstitialAd2 == null) {
            return false;
        }
        interstitialAd2.setAdEventCallback(new InterstitialAdEventCallback() {

            @Override
            public void onAdImpression() {
                AdMobInterstitialAdapter adMobInterstitialAdapter = AdMobInterstitialAdapter.this;
                adMobInterstitialAdapter.reportEventFull("AdMobInterstitialImpression", placement, adMobInterstitialAdapter.responseInfo);
                AdEventTracker.recordEventForAdType(AdMobInterstitialAdapter.this.interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad is on screen, so isLoaded is false while it shows and
                // a new load may begin.
                AdMobInterstitialAdapter.this.interstitialAd = null;
                AdMobInterstitialAdapter adMobInterstitialAdapter = AdMobInterstitialAdapter.this;
                adMobInterstitialAdapter.reportEventFull("AdMobInterstitialShowedFullScreenContent", placement, adMobInterstitialAdapter.responseInfo);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared only if no newer ad was stored while this one was on screen.
                if (AdMobInterstitialAdapter.this.interstitialAd == interstitialAd2) {
                    AdMobInterstitialAdapter.this.interstitialAd = null;
                }
                // onClose is posted to the UI thread, and a null showCallback is allowed.
                AndroidUtilities.runOnUIThread(() -> {
                    if (showCallback != null) {
                        showCallback.onClose();
                    }
                });
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                AdMobInterstitialAdapter.this.interstitialAd = null;
                AndroidUtilities.runOnUIThread(() -> {
                    if (showCallback != null) {
                        showCallback.onClose();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                AdMobInterstitialAdapter adMobInterstitialAdapter = AdMobInterstitialAdapter.this;
                adMobInterstitialAdapter.reportEventFull("AdMobInterstitialClicked", placement, adMobInterstitialAdapter.responseInfo);
                AdEventTracker.recordEventForAdType(AdMobInterstitialAdapter.this.interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
            }
        });
        this.interstitialAd.show(activity);
        return true;
    }
}

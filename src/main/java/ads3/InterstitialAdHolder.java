/*
 * Wraps one Bigo interstitial ad for an ad unit. loadAd checks several gates, then sends a
 * request; its listener stores the result, ends the request timeout and records tracker events.
 * show attaches an interaction listener and displays the stored ad. Closing or a display error
 * destroys the ad, so isLoaded turns false and the next loadAd may fetch again. The stored ad, the
 * loading flag and lastLoadTime are shared between these calls and the SDK callbacks.
 */
package ads3;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.AndroidUtilities;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class InterstitialAdHolder extends AdRequest2 implements InterstitialController {

    /**
     * Held until close, display error, load error, clearAd or replacement by a newer load; null
     * means there is nothing to show.
     */
    private InterstitialAd interstitialAd;
    private AdUnit interstitial;

    public InterstitialAdHolder(AdUnit interstitial) {
        this.interstitial = interstitial;
        if (interstitial != null) {
            unitId = interstitial.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    @Override
    public void loadAd(Callback2 callback) {
        this.callback = callback;
        // A request goes out only if the SDK is ready, no unexpired ad is held, a unit id exists,
        // no load is in flight and the request period has passed. For example, lastLoadTime 10000
        // with period 30000 blocks loads until currentTimeMillis() reaches 40000.
        boolean valid = BigoAdSdk.isInitialized()
                && !isLoaded()
                && !TextUtils.isEmpty(unitId)
                && !loading
                && lastLoadTime + interstitial.getRequestPeriod() <= currentTimeMillis();
        if (valid) {
            InterstitialAdRequest request = new InterstitialAdRequest
                    .Builder()
                    .withSlotId(unitId)
                    .build();

            InterstitialAdLoader loader = new InterstitialAdLoader
                    .Builder()
                    .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // The identity check keeps the ad being stored from being destroyed; a
                            // different, older ad is destroyed before it is replaced.
                            if (interstitialAd != null && interstitialAd != ad) {
                                interstitialAd.destroy();
                            }
                            interstitialAd = ad;
                            loading = false;
                            // Stamped on success and failure alike, so the request period also
                            // spaces out retries after an error.
                            lastLoadTime = currentTimeMillis();
                            finishTimeout(true);
                            AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
                        }

                        @Override
                        public void onError(@NonNull AdError error) {
                            if (interstitialAd != null) {
                                interstitialAd.destroy();
                            }
                            interstitialAd = null;
                            loading = false;
                            lastLoadTime = currentTimeMillis();
                            finishTimeout(false);

                            // Only error code 1004 is counted as NoFill; other errors record no
                            // tracker event.
                            if (error.getCode() == 1004) {
                                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                            }
                        }
                    })
                    .build();
            // Set before the load is posted to the UI thread, so a second loadAd arriving in the
            // meantime fails the !loading gate.
            loading = true;
            AndroidUtilities.runOnUIThread(() -> loader.loadAd(request));
            setTimeout(interstitial.getRequestTimeout());

            AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
        } else {
            // A rejected request ends through the same finishTimeout(false) as a failed load.
            finishTimeout(false);
        }
    }

    @Override
    public AdUnit getInterstitial() {
        return interstitial;
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, which lets loadAd request a replacement.
        return interstitialAd != null && !interstitialAd.isExpired();
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity context, ShowCallback callback) {
        if (context == null) return false;
        if (isLoaded()) {
            // The listener is attached before show so that impression, click and close events from
            // this display are reported with this placement.
            interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdImpression() {
                    reportEventWithType("BigoInterstitialImpression", placement);
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
                }

                @Override
                public void onAdClosed() {
                    // The ad is released after the close is reported, leaving isLoaded false so
                    // the next loadAd passes its gate.
                    notifyClosed(callback);
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                }

                @Override
                public void onAdClicked() {
                    reportEventWithType("BigoInterstitialClicked", placement);
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdOpened() {
                    reportEventWithType("BigoInterstitialOpened", placement);
                }

                @Override
                public void onAdError(AdError adError) {
                    notifyClosed(callback);
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    reportEventWithType("BigoInterstitialError", placement);
                }
            });
            interstitialAd.show(context);

            // True means show was called, not that the ad opened; display failures arrive later
            // through onAdError.
            return true;
        }

        return false;
    }

}

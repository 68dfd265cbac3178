/*
 * Loads and shows an EvlaZo interstitial for one configured AdUnit under the
 * InterstitialController contract, using the loading flag, lastLoadTime, callback, unitId and
 * timeout helpers inherited from AdRequest2. loadAd either reports an immediate failure through
 * finishTimeout(false) or starts one request, arms a timeout and records a Request event. The load
 * callback stores the ready holder or clears it and reports the outcome the same way. show
 * attaches a listener that forwards clicks, impressions and show events to reporting and drops the
 * holder on dismiss or show failure, so isLoaded turns false and the next loadAd can fetch a fresh
 * ad.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import app.error.AdError2;
import app.request.AdLoadError;
import request.AdRequest;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import app.adsdk.EvlaZoSdkState;

import listener.AdClickListener;

import app.interstitial.InterstitialAdHolder;
import app.interstitial.LoadCallback;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.ApplicationLoader;

public class InterstitialAd2 extends AdRequest2 implements InterstitialController {
    private InterstitialAdHolder loadedAd;
    private AdUnit interstitial;

    public InterstitialAd2(AdUnit interstitial) {
        this.interstitial = interstitial;
        if (interstitial != null) {
            // unitId is taken from the unit only when a unit is given.
            unitId = interstitial.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        loadedAd = null;
    }

    @Override
    public void loadAd(Callback2 callback) {
        this.callback = callback;

        // Fails at once when the SDK is off, an ad is already ready, there is no unit id, a
        // request is in flight, or the request period has not passed since the last attempt; e.g.
        // with a period of 60000 and a last attempt at 100000, any call before 160000 reports
        // false without a request.
        if (!EvlaZoSdkState.isEnabled() || isLoaded() || TextUtils.isEmpty(unitId) || loading || lastLoadTime + interstitial.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
        } else {
            // Set before the request starts, so a second loadAd during the request takes the
            // early-failure branch.
            loading = true;
            AdRequest request = new AdRequest.Builder(unitId).build();
            InterstitialAdHolder.load(ApplicationLoader.applicationContext, request, new LoadCallback() {
                @Override
                public void onAdFailed(AdLoadError error) {
                    loadedAd = null;
                    loading = false;
                    // Stamped on failure as well, so the request period also spaces out retries
                    // after an error.
                    lastLoadTime = currentTimeMillis();
                    finishTimeout(false);
                    // Error code 1007 is tracked as no fill.
                    if (error.getCode() == 1007) {
                        AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAdHolder ad) {
                    loadedAd = ad;
                    loading = false;
                    lastLoadTime = currentTimeMillis();
                    finishTimeout(true);
                    reportEvent("ABInterstitialAdLoaded");
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
                }
            });
            // The timeout length comes from the unit's request timeout and is armed after the load
            // has been issued.
            setTimeout(interstitial.getRequestTimeout());
            AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
        }
    }

    @Override
    public AdUnit getInterstitial() {
        return interstitial;
    }

    @Override
    public boolean isLoaded() {
        return loadedAd != null && loadedAd.isReady();
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback callback) {
        // Without an activity nothing is shown and the caller gets false, even when an ad is
        // ready.
        if (activity == null) {
            return false;
        }

        if (isLoaded()) {
            // The listener is attached just before showing, so each event is reported with this
            // call's placement.
            loadedAd.setAdapter(new AdClickListener() {
                @Override
                public void onAdClicked() {
                    reportEventWithType("ABInterstitialAdClicked", placement);
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdFailedToShow(AdError2 error) {
                    // Dropping the holder makes isLoaded false, so the next loadAd is allowed to
                    // request a new ad.
                    loadedAd = null;
                    reportEventWithType("ABInterstitialAdFailedToShow", placement);
                }

                @Override
                public void onAdDismissed() {
                    // A dismissed ad is used up; clearing it lets loadAd request again.
                    loadedAd = null;
                }

                @Override
                public void onAdImpression() {
                    reportEventWithType("ABInterstitialAdImpression", placement);
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
                }

                @Override
                public void onAdShown() {
                    reportEventWithType("ABInterstitialAdShown", placement);
                }
            });

            loadedAd.show(activity);
            return true;
        }

        return false;
    }
}

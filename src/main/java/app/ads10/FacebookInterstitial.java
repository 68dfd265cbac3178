/*
 * Wraps one Audience Network interstitial for a single configured ad unit behind the shared
 * interstitial controller interface. loadAd builds a fresh SDK ad and listener. The listener's
 * callbacks clear the loading flag, stamp lastLoadTime, resolve the pending callback through
 * finishTimeout and record request, load, no-fill, click and impression events. show stores the
 * placement and show callback that the listener uses later, then displays the ad only if isLoaded
 * holds. clearAd destroys the SDK ad, so the next load starts from nothing.
 */
package app.ads10;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads5.AdRequest2;
import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.ApplicationLoader;

import ads4.InterstitialController;
import ads4.InterstitialManager;

public class FacebookInterstitial extends AdRequest2 implements InterstitialController {

    private final AdUnit adUnit;
    private InterstitialAd interstitialAd;
    private InterstitialManager.Placement placement;
    private InterstitialController.ShowCallback showCallback;

    public FacebookInterstitial(AdUnit adUnit) {
        this.adUnit = adUnit;
        if (adUnit != null) {
            placementId = adUnit.getPlacementId();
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
        // The callback is stored first so that even a refused load answers it, with false, through
        // finishTimeout.
        this.callback = callback;
        // The load is refused when the SDK is not started, an ad is already loaded, the id is
        // empty, a load is in flight, or the unit's request period has not passed since the last
        // result. For example, lastLoadTime 10000 and period 5000 block every call before 15000.
        if (!AudienceNetworkAds.isInitialized(ApplicationLoader.applicationContext) || isLoaded() || TextUtils.isEmpty(placementId) || loading || lastLoadTime + adUnit.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }

        // The old ad is destroyed here because its only reference is overwritten on the next line.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(ApplicationLoader.applicationContext, placementId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                FacebookInterstitial.this.reportEventWithType("FacebookInterstitialClicked", placement);
                AdEventTracker.recordEventForAdType(adUnit.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                lastLoadTime = currentTimeMillis();

                finishTimeout(true);
                AdEventTracker.recordEventForAdType(adUnit.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Errors stamp lastLoadTime just as loads do, so a failed request also starts the
                // request-period wait that loadAd checks.
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                // Only no-fill errors are counted. Other errors just end the load with false.
                if (error == AdError.NO_FILL) {
                    AdEventTracker.recordEventForAdType(adUnit.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // This passes the callback saved by the latest show call, which is null if show
                // never ran.
                notifyClosed(showCallback);
                // Nothing to do when the interstitial is closed.
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                FacebookInterstitial.this.reportEventWithType("FacebookInterstitialDisplayed", placement);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                FacebookInterstitial.this.reportEventWithType("FacebookInterstitialImpression", placement);
                AdEventTracker.recordEventForAdType(adUnit.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);

            }
        };
        // The flag is raised before the request starts, so a second loadAd call is refused while
        // this one is pending.
        loading = true;
        InterstitialAd interstitialAd2 = interstitialAd;
        interstitialAd2.loadAd(interstitialAd2.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        setTimeout(adUnit.getRequestTimeout());
        AdEventTracker.recordEventForAdType(adUnit.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
    }

    @Override
    public AdUnit getInterstitial() {
        return adUnit;
    }

    @Override
    public boolean isLoaded() {
        // An ad the SDK has invalidated counts as not loaded, so loadAd will request a new one
        // instead of refusing.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity activity, InterstitialController.ShowCallback showCallback) {
        // Placement and callback are saved even when nothing is shown, so listener events are
        // tagged with the latest placement.
        this.placement = placement;
        this.showCallback = showCallback;
        if (isLoaded()) {
            this.interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }
}

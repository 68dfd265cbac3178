/*
 * Loads and shows one Ogury SDK interstitial for a configured AdUnit through the
 * InterstitialController interface. loadAd builds a new OguryInterstitialAd for each request,
 * attaches a listener, starts the load, and sets the inherited loading flag and request timeout.
 * The listener later clears loading, stamps lastLoadTime and reports success or failure through
 * finishTimeout. show records the placement and ShowCallback that the click, impression, close and
 * show-error handlers report to, then displays the ad only if it is loaded. OguryManager must have
 * started the SDK before any load runs, and a close or show error drops the ad so a new load can
 * run.
 */
package app.ads11;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ogury.ad.OguryAdError;
import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;

import ads4.InterstitialController;
import ads4.InterstitialManager;
import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.ApplicationLoader;

public class OguryInterstitial extends AdRequest2 implements InterstitialController {
    private OguryInterstitialAd ad;
    private AdUnit interstitial;
    private InterstitialManager.Placement callback3;
    private ShowCallback showCallback;

    public OguryInterstitial(AdUnit model) {
        this.interstitial = model;
        if (this.interstitial != null) {
            this.unitId = this.interstitial.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        this.ad = null;
    }

    @Override
    public void loadAd(AdRequest2.Callback2 callback) {
        this.callback = callback;

        // Skips the request and reports false when the SDK is not started, an ad is already loaded
        // or loading, the unit id is empty, or the request period has not passed; e.g. with
        // lastLoadTime 10000 and a period of 5000, calls are refused while currentTimeMillis() is
        // below 15000.
        if (!OguryManager.started || isLoaded() || TextUtils.isEmpty(unitId) || loading || lastLoadTime + interstitial.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }


        // Prefers the current activity from AppOpenManager and uses the application context only
        // when none is available.
        Context context = AppOpenManager.getInstance().getActivity();
        if (context == null) {
            context = ApplicationLoader.applicationContext;
        }
        ad = new OguryInterstitialAd(context, unitId);

        // set the listener to get notified of load, impression, click, close and error events
        ad.setListener(new OguryInterstitialAdListener() {
            @Override
            public void onAdLoaded(OguryInterstitialAd ad) {
                loading = false;
                // Stamping the time here and on load errors makes the request period count from
                // the last finished attempt, not from the request.
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
            }

            @Override
            public void onAdError(OguryInterstitialAd ad, OguryAdError oguryError) {
                switch (oguryError.getType()) {
                    case LOAD_ERROR:
                        // Dropping the reference keeps isLoaded() false; any other error type
                        // matches no case and changes nothing.
                        OguryInterstitial.this.ad = null;
                        loading = false;
                        lastLoadTime = currentTimeMillis();
                        finishTimeout(false);
                        break;

                    case SHOW_ERROR:
                        // A show error ends the display the same way onAdClosed does, and also
                        // reports the error for the stored placement.
                        clearAd();
                        notifyClosed(showCallback);
                        reportEventWithType("OguryInterstitialAdShowError", callback3);
                        break;
                }
            }

            @Override
            public void onAdClosed(OguryInterstitialAd ad) {
                clearAd();
                notifyClosed(showCallback);
            }

            @Override
            public void onAdClicked(OguryInterstitialAd ad) {
                reportEventWithType("OguryInterstitialAdClicked", callback3);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
            }

            @Override
            public void onAdImpression(OguryInterstitialAd ad) {
                reportEventWithType("OguryInterstitialAdImpression", callback3);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
            }
        });
        // Set before load() so a second loadAd call made during the request returns early.
        loading = true;
        ad.load();
        setTimeout(interstitial.getRequestTimeout());
        AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
    }

    @Override
    public AdUnit getInterstitial() {
        return interstitial;
    }

    @Override
    public boolean isLoaded() {
        return ad != null && ad.isLoaded();
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback showCallback) {
        if (activity == null) {
            return false;
        }

        // Stored before the loaded check; the listener's handlers read these fields, so they must
        // be set before ad.show() runs.
        this.callback3 = placement;
        this.showCallback = showCallback;
        if (!isLoaded()) {
            return false;
        }

        // The activity is only null-checked; ad.show() is called without it.
        ad.show();
        return true;
    }
}

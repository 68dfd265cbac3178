/*
 * Loads and shows AppLovin MAX interstitial ads for one configured unit, reusing the request and
 * timeout handling inherited from AdRequest2. loadAd() applies the same throttling guard as the
 * app-open ad. It then creates a new MaxInterstitialAd with a listener, marks the request as
 * loading and starts the load on the UI thread. show() works only after a successful load. It
 * stores the placement and the show callback, which the listener later uses to report events and
 * to signal that the ad has closed. Each stage is also recorded through the tracker under the
 * unit's id.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import ads4.InterstitialController;
import ads4.InterstitialManager;
import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.AndroidUtilities;

public class AppLovinInterstitialAd extends AdRequest2 implements InterstitialController {
    /**
     * Placement from the latest show() call; click, display and display-failure events are
     * reported with it, so it is null until the first show().
     */
    private InterstitialManager.Placement listener;
    private AdUnit interstitial;
    private MaxInterstitialAd interstitialAd;
    /**
     * Passed to notifyClosed when the ad is hidden or fails to display.
     */
    private ShowCallback showCallback;

    public AppLovinInterstitialAd(AdUnit interstitial) {
        this.interstitial = interstitial;
        if (interstitial != null)
            this.unitId = interstitial.getAdUnit();
    }

    @Override
    public void clearAd() {
        interstitialAd = null;
    }

    @Override
    public void loadAd(Callback2 callback) {
        this.callback = callback;
        // Ends the request as a failure without contacting the SDK when it is not initialized, an
        // ad is already loaded, there is no unit id, a load is running, or less than the request
        // period has passed since the last load result.
        if (!AppLovinSdkInitializer.sdkInitialized || isLoaded() || TextUtils.isEmpty(unitId)
                || loading || (lastLoadTime + interstitial.getRequestPeriod()) > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }

        interstitialAd = new MaxInterstitialAd(unitId);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                reportEventWithType(EVENT_AdClicked, listener);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure closes the flow the same way as a normal hide, so the caller's
                // show callback runs in both cases.
                notifyClosed(showCallback);
                reportEventWithType(EVENT_AdDisplayFailed, listener);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                reportEventWithType(EVENT_AdDisplayed, listener);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                notifyClosed(showCallback);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                // 204: no fill
                if (error.getCode() == 204)
                    AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
            }
        });

        // Set after the listener is attached and before loadAd is posted, so the callbacks that
        // reset it always follow this assignment.
        loading = true;
        AndroidUtilities.runOnUIThread(() -> interstitialAd.loadAd());
        setTimeout(interstitial.getRequestTimeout());
        AdEventTracker.recordEventForAdType(interstitial.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
    }


    @Override
    public AdUnit getInterstitial() {
        return interstitial;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback showCallback) {
        // Without an activity nothing is shown, and the placement and callback from an earlier
        // call are kept.
        if (activity == null)
            return false;

        // Stored before the readiness check, so a call made while nothing is loaded still replaces
        // the earlier placement and callback.
        listener = placement;
        this.showCallback = showCallback;
        if (isLoaded()) {
            interstitialAd.showAd(activity);
            return true;
        }
        return false;
    }

    public static final String EVENT_AdDisplayed = "AppLovinInterstitialDisplayed";
    public static final String EVENT_AdDisplayFailed = "AppLovinInterstitialDisplayFailed";
    public static final String EVENT_AdClicked = "AppLovinInterstitialClicked";
}

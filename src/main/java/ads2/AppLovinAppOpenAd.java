/*
 * Loads and shows one AppLovin MAX app-open ad for a configured unit, on top of the request state
 * inherited from AdRequest2. load() refuses repeated or too-frequent requests. Otherwise it builds
 * a fresh MaxAppOpenAd and attaches a listener that resets the loading state and reports the
 * result through finishTimeout. It then starts the load on the UI thread under the configured
 * timeout. show() succeeds only once isReady() is true and no app-open ad from any instance is on
 * screen, and each SDK callback also records a tracker event under the config id.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;
import app.ads6.AdSlot;

import evvator.Vidofilm.Models.AdUnitConfig;

import org.telegram.messenger.AndroidUtilities;

public class AppLovinAppOpenAd extends AdRequest2 implements AdSlot {
    private MaxAppOpenAd appOpenAd;

    private AdUnitConfig adConfig;
    private AdSlot.AdShownListener listener;

    /**
     * Static, so it is shared by every instance: while any app-open ad is displayed, show()
     * returns false on all of them. It is set on display and cleared on hide or on display
     * failure.
     */
    private static boolean adShowing;


    public AppLovinAppOpenAd(AdUnitConfig adConfig, AdSlot.AdShownListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
        if (adConfig != null ) {
            this.unitId = adConfig.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        appOpenAd = null;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        // Ends the request at once as a failure if the SDK is not initialized, an ad is already
        // loaded, there is no unit id, a load is running, or the request period has not passed
        // since the last load result. For example, with a period of 30000 ms and a last result at
        // 100000, a call at 120000 is refused because 130000 > 120000.
        if (!AppLovinSdkInitializer.sdkInitialized || isReady() || TextUtils.isEmpty(unitId) || loading
                || (lastLoadTime + adConfig.getRequestPeriod()) > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }
        // Set before the load starts so that another load() in the meantime stops at the guard
        // above.
        loading = true;
        // Each load creates a new ad object, replacing any earlier one.
        appOpenAd = new MaxAppOpenAd(unitId);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loading = false;
                // Failures also stamp lastLoadTime, so the request period throttles retries after
                // a failed load as well.
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                // 204: no fill
                if (error.getCode() == 204)
                    AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.NoFill);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                reportEvent("AppLovinAppOpenAdLoaded");
                AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Loaded);

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                adShowing = true;
                if (listener != null)
                    listener.onAdShowed();
                reportEvent(EVENT_AdDisplayed);
                AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Impression);


            }

            @Override
            public void onAdHidden(MaxAd ad) {
                adShowing = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                reportEvent(EVENT_AdClicked);
                AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Click);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                adShowing = false;
                reportEvent(EVENT_AdDisplayFailed);
            }
        });

        // loadAd is posted to the UI thread, while the timeout and the Request event below are set
        // at once without waiting for it.
        AndroidUtilities.runOnUIThread(() -> appOpenAd.loadAd());
        setTimeout(adConfig.getRequestTimeout());
        AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Request);
    }


    @Override
    public boolean isReady() {
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public AdUnitConfig getConfig() {
        return adConfig;
    }

    @Override
    public boolean show(Activity activity) {
        // A true result only means showAd was called; whether the ad actually appeared arrives
        // later through onAdDisplayed or onAdDisplayFailed.
        if (adShowing || !isReady())
            return false;
        appOpenAd.showAd();
        return true;
    }

    private static final String EVENT_AdDisplayFailed = "AppLovinAppOpenAdDisplayFailed";
    private static final String EVENT_AdDisplayed = "AppLovinAppOpenAdDisplayed";
    private static final String EVENT_AdClicked = "AppLovinAppOpenAdClicked";
}

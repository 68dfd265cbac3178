/*
 * Wraps one app-open unit of the Google mobile ads SDK as an AdSlot. load requests an ad,
 * AppOpenLoadCallback stores the result on this object, and show displays it while tracking
 * clicks, impressions and shows. The loading flag, last load time, unit id and callback belong to
 * the AdRequest2 base and are set both here and by the load callback. A dismissed ad, or one that
 * failed to show, is dropped, so each loaded ad is shown at most once.
 */
package app.ads6;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import app.ads7.AdSdkHelper;

import evvator.Vidofilm.Models.AdUnitConfig;

import java.util.Date;

public class AppOpenAdController extends AdRequest2 implements AdSlot {
    /**
     * Static, so it covers every instance: while one ad of this class is open, no other instance
     * shows.
     */
    private static boolean sShowing = false;

    evvator.Vidofilm.Models.AdUnitConfig model;
    private AdShownListener showListener;
    /**
     * Set from the config's skip-check setting by AdSlotManager.
     */
    private boolean allowFallback;
    AppOpenAd appOpenAd = null;
    /**
     * Set on a kept load; isFresh measures age from it.
     */
    long loadTime = 0;
    AdSdkHelper.AdNetwork responseInfo;

    public AppOpenAdController(AdUnitConfig model, AdShownListener showListener, boolean allowFallback) {
        this.model = model;
        this.showListener = showListener;
        this.allowFallback = allowFallback;
        if (model != null)
            this.unitId = model.getAdUnit();
    }

    /**
     * Example: numHours 4 allows an age below 14400000 ms.
     */
    private boolean isFresh(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public evvator.Vidofilm.Models.AdUnitConfig getConfig() {
        return model;
    }

    @Override
    public void clearAd() {
        appOpenAd = null;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        // Ends the request through finishTimeout(false) without loading. Example: request period
        // 60000 and last load at 1000 means no new request before 61000.
        if (!AdSdkHelper.isAdsAllowed() || isReady() || TextUtils.isEmpty(unitId) || loading || lastLoadTime + model.getRequestPeriod() > currentTimeMillis())
        {
            finishTimeout(false);
            return;
        }
        // without fallback only the app's own ad units are loaded
        if (!allowFallback && !unitId.startsWith("ca-app-pub-0000000000000000"))
        {
            finishTimeout(false);
            return;
        }
        // Set before the SDK call so a second load during the request ends early.
        loading = true;
        AppOpenAd.load(
                new AdRequest.Builder(unitId).build(),
                new AppOpenLoadCallback(this));
        // The timeout is started after the request is sent.
        setTimeout(model.getRequestTimeout());
        AdEventTracker.recordEventForAdType(model.getId(),AppOpenManager.AdType.AppOpen,
                AdEventTracker.EventType.Request);
    }

    @Override
    public boolean isReady() {
        // A held ad older than four hours counts as not ready.
        return appOpenAd != null && isFresh(4);
    }

    @Override
    public boolean show(Activity activity) {
        if (activity == null) return false;
        if (!sShowing && isReady()) {
            appOpenAd.setAdEventCallback(new AppOpenAdEventCallback() {

                @Override
                public void onAdClicked() {
                    reportEventFull("AppOpenAdClicked", null, responseInfo);
                    AdEventTracker.recordEventForAdType(model.getId(),AppOpenManager.AdType.AppOpen,
                            AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdImpression() {
                    reportEventFull("AppOpenAdImpression", null, responseInfo);
                    AdEventTracker.recordEventForAdType(model.getId(),AppOpenManager.AdType.AppOpen,
                            AdEventTracker.EventType.Impression);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isReady() returns false.
                    appOpenAd = null;
                    sShowing = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                    appOpenAd = null;
                    sShowing = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // sShowing is set when show() is called and set again here when the SDK
                    // reports the ad as shown.
                    sShowing = true;
                    if (showListener != null)
                    showListener.onAdShowed();
                    reportEventFull("AppOpenAdShowed", null, responseInfo);
                }
            });
            // Set before show so that a call arriving while the ad opens does not show a second
            // ad.
            sShowing = true;
            appOpenAd.show(activity);
            return true;
        }
        // Returns true while another ad of this class is showing, which makes AdSlotManager stop
        // trying further slots.
        return sShowing;
    }
}

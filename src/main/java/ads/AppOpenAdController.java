/*
 * Loads and shows one app-open ad for a single placement. load() starts a request only when the
 * SDK is enabled, no ad is held, a unit id is set, no request is pending and the placement's
 * request period has passed. Its callback stores the ad, stamps lastLoadTime and reports through
 * finishTimeout and AdEventTracker. show() attaches a listener that records shown, impression,
 * click and dismissal events, and the static isAdShowing flag blocks a second show while any
 * instance's ad is on screen.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;
import app.ads6.AdSlot;
import app.appopen.AppOpenAd2;
import app.appopen.AppOpenAdCallback;
import app.appopen.AppOpenAdRequest;

import app.error.AdError2;
import app.request.AdLoadError;
import listener.AdClickListener;
import app.adsdk.EvlaZoSdkState;

import evvator.Vidofilm.Models.AdUnitConfig;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class AppOpenAdController extends AdRequest2 implements AdSlot {

    private AppOpenAd2 loadedAd;
    /**
     * Static, so it is shared by every controller: while one instance's ad is on screen, show() on
     * any instance starts nothing.
     */
    private static boolean isAdShowing;
    private AdShownListener showListener;
    private AdUnitConfig placement;

    public AppOpenAdController(AdUnitConfig placement, AdShownListener showListener) {
        loadedAd = null;
        this.placement = placement;
        this.showListener = showListener;
        // unitId keeps its inherited value unless the placement supplies a non-empty ad unit.
        if (placement != null && !TextUtils.isEmpty(placement.getAdUnit())) {
            unitId = placement.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        // Dropping the reference makes isReady() false, so a later load() may request again once
        // the request period allows it.
        loadedAd = null;
    }

    @Override
    public AdUnitConfig getConfig() {
        return placement;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        // Rate limit example: with a request period of 30000 and lastLoadTime 100000, a request is
        // allowed once currentTimeMillis() reaches 130000. Both callbacks update lastLoadTime, so
        // a failed load waits out the same period as a successful one.
        if (EvlaZoSdkState.isEnabled() && !isReady() && !TextUtils.isEmpty(unitId) && !loading
                && lastLoadTime + placement.getRequestPeriod() <= currentTimeMillis()) {
            // Set before the request so that overlapping load() calls are skipped while one is
            // pending; both callbacks clear it.
            loading = true;
            AppOpenAdRequest adRequest = new AppOpenAdRequest.Builder(this.unitId)
                    .setPlacement(LocaleController.getString(R.string.AppName)).setTimeout(R.drawable.ic_launcher).build();
            AppOpenAd2.loadAd(
                    ApplicationLoader.applicationContext,
                    adRequest,
                    new AppOpenAdCallback() {

                        @Override
                        public void setAppOpenAd(final AppOpenAd2 appOpenAd) {
                            loadedAd = appOpenAd;
                            loading = false;
                            lastLoadTime = currentTimeMillis();
                            // Success and failure both end in finishTimeout, with true only on
                            // success.
                            finishTimeout(true);
                            reportEvent("ABAppOpenAdLoaded");
                            AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Loaded);
                        }

                        @Override
                        public void onAdFailed(AdLoadError adLoadError) {
                            loading = false;
                            lastLoadTime = currentTimeMillis();
                            finishTimeout(false);
                            // Only error code 1007 is recorded as NoFill; other failures are not
                            // tracked.
                            if (adLoadError.getCode() == 1007) {
                                AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.NoFill);
                            }
                        }
                    });

            // The placement's request timeout is armed after loadAd() is issued, and the Request
            // event is logged once for each started request.
            setTimeout(placement.getRequestTimeout());
            AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Request);
            return;
        }
        // Each skipped request still ends in finishTimeout(false), the same call the failure path
        // makes.
        finishTimeout(false);
    }

    @Override
    public boolean isReady() {
        // Needs both a held ad and the ad's own readiness.
        return loadedAd != null && loadedAd.isReady();
    }

    @Override
    public boolean show(Activity activity) {

        // isReady() implies loadedAd is non-null, so reaching here means a held ad can be shown.
        if (!isAdShowing && isReady()) {

            AdClickListener interstitialAdCallback =
                    new AdClickListener() {

                        @Override
                        public void onAdShown() {
                            // The flag is set only when the ad reports itself shown, not when
                            // show() is called.
                            isAdShowing = true;
                            if (showListener != null) {
                                showListener.onAdShowed();
                            }
                            reportEvent("ABAppOpenAdShown");
                        }

                        @Override
                        public void onAdFailedToShow(AdError2 bannerError) {
                            // Clearing the ad on a failed show or on dismissal lets the next
                            // load() fetch a fresh one.
                            loadedAd = null;
                            isAdShowing = false;
                            reportEvent("ABAppOpenAdFailedToShow");
                        }

                        @Override
                        public void onAdImpression() {
                            reportEvent("ABAppOpenAdImpression");
                            AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Impression);
                        }

                        @Override
                        public void onAdClicked() {
                            reportEvent("ABAppOpenAdClicked");
                            AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Click);
                        }

                        @Override
                        public void onAdDismissed() {
                            loadedAd = null;
                            isAdShowing = false;
                        }
                    };

            if (loadedAd != null) {
                // Attached before show() so that events raised during showing reach this listener.
                loadedAd.setAdapter(interstitialAdCallback);
                loadedAd.show(activity);
                return true;
            }
        }

        // Returns true whenever an ad is already on screen, even though this call started nothing.
        return isAdShowing;
    }
}

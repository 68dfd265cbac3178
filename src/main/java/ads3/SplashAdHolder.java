/*
 * Loads and shows one Bigo splash ad for an app-open unit. load applies gates before requesting,
 * and its listener stores the ad, ends the request timeout and records tracker events. show
 * attaches an interaction listener before displaying. A static flag shared by every instance marks
 * a splash as on screen from open until close or error, and no other splash is shown while that
 * flag is set.
 */
package ads3;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import app.ads6.AdSlot;

import evvator.Vidofilm.Models.AdUnitConfig;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class SplashAdHolder extends AdRequest2 implements AdSlot {

    private static boolean splashShown = false;

    private SplashAdHolder.AdShownListener callback2;
    private AdUnitConfig model;
    private SplashAd splashAd = null;

    public SplashAdHolder(AdUnitConfig model, AdShownListener callback2) {
        this.model = model;
        this.callback2 = callback2;
        if (model != null) {
            unitId = model.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        if (this.splashAd != null) {
            this.splashAd.destroy();
        }
        this.splashAd = null;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        // Requests only when the SDK is ready, no unexpired ad is held, a unit id exists, no load
        // is running and model.getRequestPeriod() has passed since lastLoadTime.
        boolean valid = BigoAdSdk.isInitialized()
                && !isReady()
                && !TextUtils.isEmpty(unitId)
                && !loading
                && lastLoadTime + model.getRequestPeriod() <= currentTimeMillis();
        if (valid) {
            // Raised before the request is built and sent, so overlapping load calls are turned
            // away by the !loading gate.
            loading = true;
            SplashAdRequest request = new SplashAdRequest
                    .Builder()
                    .withSlotId(unitId)
                    .withAppLogo(R.drawable.ic_launcher)
                    .withAppName(LocaleController.getString(R.string.AppName))
                    .build();
            SplashAdLoader loader = new SplashAdLoader
                    .Builder()
                    .withAdLoadListener(new AdLoadListener<SplashAd>() {
                        @Override
                        public void onAdLoaded(@NonNull SplashAd ad) {
                            // A previous, different ad is destroyed before replacement; the
                            // identity check spares the ad being stored.
                            if (splashAd != null && splashAd != ad) {
                                splashAd.destroy();
                            }
                            splashAd = ad;
                            loading = false;
                            lastLoadTime = currentTimeMillis();
                            finishTimeout(true);
                            reportEvent("BigoSplashAdLoaded");
                            AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Loaded);
                        }

                        @Override
                        public void onError(@NonNull AdError error) {
                            // Any held ad is left in place. lastLoadTime is still stamped, so the
                            // request period delays the next try.
                            loading = false;
                            lastLoadTime = currentTimeMillis();
                            finishTimeout(false);

                            // Only code 1004 is recorded as NoFill.
                            if (error.getCode() == 1004) {
                                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.NoFill);
                            }
                        }
                    })
                    .build();
            // Called directly on the calling thread; the timeout is then armed with the unit's
            // request timeout.
            loader.loadAd(request);

            setTimeout(model.getRequestTimeout());
            AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Request);
        } else {
            // Rejected requests end through finishTimeout(false), just like failed loads.
            finishTimeout(false);
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && !splashAd.isExpired();
    }

    @Override
    public AdUnitConfig getConfig() {
        return model;
    }

    @Override
    public boolean show(Activity context) {
        // Displays only when no splash is on screen and an unexpired ad is held.
        if (!splashShown && isReady()) {
            splashAd.setAdInteractionListener(new SplashAdInteractionListener() {
                @Override
                public void onAdOpened() {
                    splashShown = true;
                    if (callback2 != null) {
                        // callback2 may be null; of all the events, only opening is reported to
                        // it.
                        callback2.onAdShowed();
                    }
                    reportEvent("BigoSplashAdOpened");
                }

                @Override
                public void onAdClicked() {
                    reportEvent("BigoSplashAdClicked");
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdSkipped() {

                }

                @Override
                public void onAdFinished() {

                }

                @Override
                public void onAdClosed() {
                    // Clearing the flag and releasing the ad lets a later show display a newly
                    // loaded splash.
                    splashShown = false;
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    splashShown = false;
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }
                }

                @Override
                public void onAdImpression() {
                    reportEvent("BigoSplashAdImpression");
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Impression);
                }
            });
            splashAd.show(context);
            return true;
        }
        // When another splash is already on screen this returns true without showing; otherwise
        // false means there was no ready ad.
        return splashShown;
    }
}

/*
 * Wraps one Yandex interstitial ad unit behind InterstitialController. loadAd() uses the same gate
 * as the app-open wrapper: SDK initialized, nothing loaded, unit id present, not loading, and
 * request period elapsed. It keeps the result in interstitialAd and records Request, Loaded and
 * NoFill events. show() attaches a listener that tags events with the given placement and passes
 * the caller's callback to the inherited notifyClosed when the ad closes or fails. The field is
 * emptied as soon as the ad is shown, so a new load can run while it is still on screen.
 */
package app.ads12;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;
import app.ads5.AdRequest2;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import evvator.Vidofilm.Models.AdUnit;

import org.telegram.messenger.ApplicationLoader;

public class InterstitialAdWrapper extends AdRequest2 implements InterstitialController {
    private InterstitialAdLoader loader;
    /**
     * Null while no ad is held. It is cleared as soon as a shown ad appears, not only when that ad
     * closes.
     */
    private InterstitialAd interstitialAd;
    private AdUnit model;

    public InterstitialAdWrapper(AdUnit model) {
        // Stored as given; unitId is filled in only for a non-null model.
        this.model = model;
        if (model != null) {
            unitId = model.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        interstitialAd = null;
    }

    @Override
    public void loadAd(@Nullable Callback2 callback) {
        this.callback = callback;
        // Example of the time check: with lastLoadTime 5000 and a request period of 10000, calls
        // before 15000 take the else branch.
        if (YandexConfig.initialized && !isLoaded() && !TextUtils.isEmpty(unitId) && !loading && lastLoadTime + model.getRequestPeriod() <= currentTimeMillis()) {
            loading = true;
        } else {
            // The rejected path also ends in finishTimeout(false) and skips the Request event.
            finishTimeout(false);
            return;
        }

        if (loader == null) {
            // Created lazily once, with the application context, and then reused.
            loader = new InterstitialAdLoader(ApplicationLoader.applicationContext);
        }

        final AdRequest adRequest = new AdRequest.Builder(unitId).build();

        loader.loadAd(adRequest, new InterstitialAdLoadListener() {
            @Override public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                InterstitialAdWrapper.this.interstitialAd = interstitialAd;
                loading = false;
                // Both outcomes stamp lastLoadTime, so the request period throttles retries after
                // failures too.
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
            }
            @Override public void onAdFailedToLoad(@NonNull final AdRequestError error) {
                InterstitialAdWrapper.this.interstitialAd = null;
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                // 4: no fill
                if (error.getCode() == 4) {
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                }
            }
        });
        // The timeout uses the model's request timeout and is armed only after loadAd has been
        // called.
        setTimeout(model.getRequestTimeout());
        AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
    }

    @Override
    public AdUnit getInterstitial() {
        return model;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public boolean show(final InterstitialManager.Placement placement, Activity activity, ShowCallback callback) {
        if (activity == null) {
            // A null activity returns false before the ad is touched, so it stays loaded for a
            // later call.
            return false;
        }
        if (interstitialAd != null) {
            // Captured so onAdDismissed can tell whether the field still refers to this ad or to
            // one loaded since.
            final InterstitialAd shownAd = interstitialAd;
            interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override public void onAdShown() {
                    // Emptying the field here makes isLoaded() false, which lets loadAd() fetch
                    // the next ad while this one is displayed.
                    interstitialAd = null;
                    reportEventWithType("YandexInterstitialAdShown", placement);
                }

                @Override public void onAdFailedToShow(@NonNull final AdError error) {
                    // The callback reaches notifyClosed on both failure and dismissal. Unlike
                    // dismissal, failure clears the field without checking which ad it holds.
                    notifyClosed(callback);
                    interstitialAd = null;
                    reportEventWithType("YandexInterstitialAdFailedToShow", placement);
                }

                @Override public void onAdDismissed() {
                    notifyClosed(callback);
                    // Clear only if the field still holds the shown ad, so an ad loaded during
                    // display is kept.
                    if (interstitialAd == shownAd) {
                        interstitialAd = null;
                    }
                }

                @Override public void onAdClicked() {
                    reportEventWithType("YandexInterstitialClicked", placement);
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
                }

                @Override public void onAdImpression(@Nullable final ImpressionData impressionData) {
                    reportEventWithType("YandexInterstitialAdImpression", placement);
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
                }
            });
            interstitialAd.show(activity);
            // True means only that display was requested; whether it appeared is reported later
            // through the listener.
            return true;
        }
        // No ad loaded, so nothing is shown.
        return false;
    }
}

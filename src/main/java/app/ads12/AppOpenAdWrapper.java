/*
 * Wraps one Yandex app-open ad unit. load() requests an ad only when several throttling checks
 * pass and keeps the result in ad; show() then displays that ad on an Activity. Load state lives
 * in fields inherited from AdRequest2: unitId, loading, lastLoadTime and callback. The static
 * showing flag is shared by every instance, so a show() on any wrapper is refused while another
 * app-open ad is on screen. Request, load, no-fill, click and impression events go to
 * AdEventTracker under the model's id. The optional AdShownListener hears when the SDK reports the
 * ad as shown.
 */
package app.ads12;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;
import app.ads5.AdRequest2;

import app.ads6.AdSlot;

import evvator.Vidofilm.Models.AdUnitConfig;

import org.telegram.messenger.ApplicationLoader;

public class AppOpenAdWrapper extends AdRequest2 implements AdSlot {
    private AppOpenAdLoader loader;
    private AdRequest request;
    /**
     * Holds the loaded ad until it is dismissed or fails to show. isReady() is only a null check
     * on it, and load() refuses to start while it is set.
     */
    private AppOpenAd ad = null;
    private AdUnitConfig model;
    private AdShownListener listener;
    /**
     * Static, so the flag is shared by all wrappers. While it is true, show() on any instance
     * returns true without displaying anything.
     */
    private static boolean showing;

    public AppOpenAdWrapper(AdUnitConfig model, AdShownListener listener) {
        this.model = model;
        this.listener = listener;
        if (model != null) {
            // unitId is copied from the model only when a model is given.
            unitId = model.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        ad = null;
    }

    @Override
    public void load(@Nullable Callback2 callback) {
        this.callback = callback;
        // A load starts only if the SDK is initialized, no ad is held, the unit id is non-empty,
        // no load is in flight, and the request period has passed since lastLoadTime (same units
        // as currentTimeMillis()). Example: lastLoadTime 1000 and period 30000 give an earliest
        // new request at 31000.
        if (YandexConfig.initialized && !isReady() && !TextUtils.isEmpty(unitId) && !loading && (lastLoadTime + model.getRequestPeriod()) <= currentTimeMillis()) {
            loading = true;
        } else {
            // A rejected request still goes through finishTimeout(false), the same call a failed
            // load makes. No Request event is recorded for it.
            finishTimeout(false);
            return;
        }

        if (loader == null) {
            // Built once, with the application context, and reused for every later request.
            loader = new AppOpenAdLoader(ApplicationLoader.applicationContext);
        }

        request = new AdRequest.Builder(unitId).build();

        loader.loadAd(request, new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                // Save loaded ad. You will show it later.
                ad = appOpenAd;
                loading = false;
                // Success and failure both stamp lastLoadTime, so the request period also spaces
                // out retries after a failed load.
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                reportEvent("YandexAppOpenAdLoaded");
                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Loaded);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                // 4: no fill
                if (adRequestError.getCode() == 4) {
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.NoFill);
                }
            }
        });
        // The timeout is armed after loadAd returns, using the model's request timeout. A Request
        // event is counted for each attempt that passed the gate.
        setTimeout(model.getRequestTimeout());
        AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Request);
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public AdUnitConfig getConfig() {
        return model;
    }

    @Override
    public boolean show(Activity context) {
        if (showing || !isReady()) {
            // Returns the shared flag: true while any wrapper is mid-display, false when this
            // wrapper simply has no ad.
            return showing;
        }
        // A fresh listener is built on each call and replaces any listener set on this ad earlier.
        AppOpenAdEventListener listener1 = new AppOpenAdEventListener() {
            @Override
            public void onAdShown() {
                // Set when show() is called and set again here when the SDK reports the ad as shown.
                showing = true;
                if (listener != null) {
                    listener.onAdShowed();
                }
                reportEvent("YandexAppOpenAdShown");
            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                // Called when ad failed to show
                ad = null;
                showing = false;
            }

            @Override
            public void onAdDismissed() {
                // Called when ad is dismissed
                // Clean resources after Ad dismissed
                ad = null;
                showing = false;
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                reportEvent("YandexAppOpenAdClicked");
                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Click);
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {
                reportEvent("YandexAppOpenAdImpression");
                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Impression);
            }
        };
        if (ad != null) {
            ad.setAdEventListener(listener1);
            // The flag is raised before ad.show(context), so a second show() arriving before
            // onAdShown already returns early.
            showing = true;
            ad.show(context);
            return true;
        }
        return showing;
    }
}

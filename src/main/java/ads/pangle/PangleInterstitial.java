/*
 * Wraps one Pangle interstitial unit behind the app's interstitial controller contract, using the
 * load state, timing fields and callback inherited from AdRequest2. loadAd runs at most one
 * request at a time, limited by the unit's request period, and records request, load and no-fill
 * events. show attaches an interaction listener and displays the ad; the showed callback releases
 * the ad so a new load can begin.
 */
package ads.pangle;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import evvator.Vidofilm.Models.AdUnit;

public class PangleInterstitial extends AdRequest2 implements InterstitialController {

    /**
     * Non-null exactly when an ad is ready to show; isLoaded reads it, while the load callbacks,
     * clearAd and the show callbacks write it.
     */
    private PAGInterstitialAd loadedAd;
    private AdUnit adConfig;

    public PangleInterstitial(AdUnit interstitial) {
        adConfig = interstitial;
        if (adConfig != null) {
            this.unitId = adConfig.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        loadedAd = null;
    }

    @Override
    public void loadAd(Callback2 cb) {
        callback = cb;
        // A request starts only if the SDK finished initializing, no ad is held, the unit id is
        // non-empty, nothing is in flight and the request period has passed since the last
        // completed load. Example: lastLoadTime 100000 with period 30000 allows a new request from
        // 130000 on.
        if (PAGSdk.isInitSuccess() && !isLoaded() && !TextUtils.isEmpty(unitId) && !loading && lastLoadTime + adConfig.getRequestPeriod() <= currentTimeMillis()) {
            loading = true;
            PAGInterstitialRequest request = new PAGInterstitialRequest();
            PAGInterstitialAd.loadAd(unitId, request, new PAGInterstitialAdLoadListener() {
                @Override
                public void onError(final int code, final String message) {
                    loadedAd = null;
                    loading = false;
                    lastLoadTime = currentTimeMillis();
                    finishTimeout(false);
                    // Only this one error code is recorded as a no-fill event; other errors just
                    // end the request.
                    if (code == 20001) {
                        AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                    }
                }

                @Override
                public void onAdLoaded(final PAGInterstitialAd ad) {
                    loadedAd = ad;
                    loading = false;
                    lastLoadTime = currentTimeMillis();
                    finishTimeout(true);
                    AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
                }
            });
            // The inherited timeout is armed after the request is issued, using the unit's
            // configured request timeout.
            setTimeout(adConfig.getRequestTimeout());
            AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
        } else {
            // A blocked request still resolves the pending timeout as not loaded.
            finishTimeout(false);
        }
    }

    @Override
    public AdUnit getInterstitial() {
        return adConfig;
    }

    @Override
    public boolean isLoaded() {
        return loadedAd != null;
    }

    @Override
    public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback cb) {
        if (activity == null) return false;
        if (loadedAd != null) {
            // Captured so the dismiss callback clears loadedAd only while it still holds this ad,
            // not one loaded after it was shown.
            final PAGInterstitialAd shownAd = loadedAd;
            loadedAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    reportEventWithType("PangleInterstitialClicked", placement);
                    AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdDismissed() {
                    notifyClosed(cb);
                    if (loadedAd == shownAd) {
                        loadedAd = null;
                    }
                }

                @Override
                public void onAdShowed() {
                    // Cleared once the ad is on screen, so isLoaded turns false and a new loadAd
                    // can proceed while this ad is still displayed.
                    loadedAd = null;
                    reportEventWithType("PangleInterstitialShowed", placement);
                    AdEventTracker.recordEventForAdType(adConfig.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
                }
            });

            loadedAd.show(activity);
            return true;
        }
        return false;
    }
}

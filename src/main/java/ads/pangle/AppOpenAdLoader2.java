/*
 * Loads and shows one Pangle app-open ad per instance. load() refuses to start when the SDK is not
 * initialized, an ad is already held, no unit id is set, a request is in flight, or the request
 * period since the last attempt has not passed. Otherwise it asks the SDK and keeps the returned
 * ad in appOpenAd. show() attaches interaction callbacks and displays that ad. Dismissal drops the
 * ad, so isReady() turns false and the next load() can run. Request, load, no-fill, impression and
 * click events are recorded with AdEventTracker.
 */
package ads.pangle;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;
import app.ads6.AdSlot;
import evvator.Vidofilm.Models.AdUnitConfig;

/**
 * Pangle App Open Ad loader implementation
 */
public class AppOpenAdLoader2 extends AdRequest2 implements AdSlot {

    /**
     * Static, so every instance shares it: while any app-open ad from this class is on screen, no
     * other instance will show one.
     */
    private static boolean isShowing = false;

    private AdUnitConfig model;
    private AdShownListener listener;
    private PAGAppOpenAd appOpenAd = null;

    public AppOpenAdLoader2(AdUnitConfig model, AdShownListener listener) {
        this.model = model;
        this.listener = listener;
        if (model != null) {
            this.unitId = model.getAdUnit();
        }
    }

    @Override
    public void clearAd() {
        // Dropping the ad makes isReady() false, which lets the next load() get past its guard.
        appOpenAd = null;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        
        // lastLoadTime is also set on errors, so the period spaces out retries after a failure
        // too. For example, lastLoadTime 1000, a period of 60000 and a clock reading of 30000 give
        // 61000 > 30000, so the call is skipped.
        if (!PAGSdk.isInitSuccess() || isReady() || TextUtils.isEmpty(unitId) || loading ||
                lastLoadTime + model.getRequestPeriod() > currentTimeMillis()) {
            // A skipped load passes false to finishTimeout, just as a failed load does.
            finishTimeout(false);
            return;
        }
        
        loading = true;

        PAGAppOpenRequest request = new PAGAppOpenRequest();
        // This 30000 ms is the SDK's own request timeout. The model's configured timeout is
        // applied separately by setTimeout below.
        request.setTimeout(30 * 1000);

        PAGAppOpenAd.loadAd(unitId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd appOpenAd) {
                AppOpenAdLoader2.this.appOpenAd = appOpenAd;
                loading = false;
                AppOpenAdLoader2.this.lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                reportEvent("PangleAppOpenAdLoaded");
                AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Loaded);
            }

            @Override
            public void onError(int i, String s) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);
                
                // this error code is tracked as no fill
                if (i == 20001) {
                    AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.NoFill);
                }
            }
        });
        setTimeout(model.getRequestTimeout());

        AdEventTracker.recordEventForAdType(model.getId(), AppOpenManager.AdType.AppOpen, AdEventTracker.EventType.Request);
    }

    @Override
    public boolean isReady() {
        return appOpenAd != null;
    }

    @Override
    public AdUnitConfig getConfig() {
        return model;
    }

    @Override
    public boolean show(Activity activity) {
        if (!isShowing && isReady()) {
            AppOpenAdLoader2 loader = this;
            
            appOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    isShowing = true;
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                    reportEvent("PangleAppOpenAdShowed");
                    AdEventTracker.recordEventForAdType(loader.model.getId(), AppOpenManager.AdType.AppOpen,
                            AdEventTracker.EventType.Impression);
                }

                @Override
                public void onAdDismissed() {
                    // Clearing the ad lets a fresh load() run, and clearing the static flag lets
                    // any instance show again.
                    appOpenAd = null;
                    isShowing = false;
                }

                @Override
                public void onAdClicked() {
                    reportEvent("PangleAppOpenAdClicked");
                    AdEventTracker.recordEventForAdType(loader.model.getId(), AppOpenManager.AdType.AppOpen,
                            AdEventTracker.EventType.Click);
                }
            });
            appOpenAd.show(activity);
            return true;
        }
        // Returns true when a show from any instance is already in progress, and false when there
        // is simply no ad to show.
        return isShowing;
    }
}

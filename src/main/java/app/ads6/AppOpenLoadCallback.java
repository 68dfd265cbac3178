/*
 * Receives the SDK load result for one AppOpenAdController and writes it into that controller's
 * fields. Both outcomes stamp the last load time, then clear the loading flag and end the timeout
 * on the UI thread. Success also records the ad's network and tracks a Loaded event.
 */
package app.ads6;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import app.ads7.AdSdkHelper;

import java.util.Date;

import org.telegram.messenger.AndroidUtilities;

class AppOpenLoadCallback implements AdLoadCallback {
    final AppOpenAdController controller;

    AppOpenLoadCallback(AppOpenAdController controller) {
        this.controller = controller;
    }

    public void handleLoaded(AppOpenAd ad) {
        controller.responseInfo = AdSdkHelper.getAdNetworkFromResponse(ad.getResponseInfo());
        // An ad from a network that is not allowed is dropped. finishTimeout still gets true, but
        // isReady stays false, so loadInOrder does not count it.
        boolean b = AdSdkHelper.isNetworkAllowed(AppOpenManager.AdType.AppOpen, controller.responseInfo);
        if (b) {
            controller.appOpenAd = ad;
            controller.loadTime = (new Date()).getTime();
        }
        // Stamped even for a dropped ad, so the request period still applies.
        controller.lastLoadTime = controller.currentTimeMillis();
        AndroidUtilities.runOnUIThread(()-> {
            controller.loading = false;
            controller.finishTimeout(true);
        });
        controller.reportEventFull("AppOpenAdLoaded", null, controller.responseInfo);
        AdEventTracker.recordEventForAdType(controller.model.getId(),AppOpenManager.AdType.AppOpen,
                AdEventTracker.EventType.Loaded);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        controller.lastLoadTime = controller.currentTimeMillis();
        AndroidUtilities.runOnUIThread(()-> {
            controller.loading = false;
            controller.finishTimeout(false);
        });
        // Only no-fill failures are tracked as events.
        if (loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
            AdEventTracker.recordEventForAdType(controller.model.getId(),AppOpenManager.AdType.AppOpen,
                    AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdLoaded(Object o) {
        // The SDK callback hands over an Object here, so it is cast before handling.
        handleLoaded((AppOpenAd) o);
    }
}

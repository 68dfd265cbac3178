/*
 * Loads and shows interstitials through the Inneractive SDK for one ad unit. Each allowed loadAd
 * destroys any previous spot and builds a new one with a fullscreen unit controller holding a
 * video content controller, then requests the unit. The spot's request listener closes the load on
 * this adapter directly, since the spot belongs to it alone. show takes that same controller back
 * from the spot, attaches an events listener that reports impressions, clicks and closes, and
 * plays the ad.
 */
package app.ads.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import ads4.InterstitialController;
import ads4.InterstitialManager;
import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

public class InneractiveInterstitialAdapter extends AdRequest2 implements InterstitialController {
    private AdUnit placement;
    /**
     * Null until the first allowed load and after clearAd; replaced only by a load that passes the
     * gate, which never happens while an ad is ready.
     */
    private InneractiveAdSpot spot;

    public InneractiveInterstitialAdapter(AdUnit placement) {
        this.placement = placement;
        if (placement != null) {
            unitId = placement.getAdUnit();
        }
    }

    /**
     * Destroys the spot and drops the reference, which also makes isLoaded false until the next
     * successful load.
     */
    @Override public void clearAd() {
        if (spot != null) {
            spot.destroy();
            spot = null;
        }
    }

    @Override public void loadAd(Callback2 callback) {
        this.callback = callback;
        // Refuses until FyberSdkInitializer has initialized the SDK, while an ad is ready, when
        // the unit id is empty, while a request runs, or inside the request period, e.g.
        // lastLoadTime 5000 and period 60000 block calls until 65000.
        if (!FyberSdkInitializer.inneractiveInitialized ||
                isLoaded() ||
                TextUtils.isEmpty(unitId) ||
                loading ||
                lastLoadTime + placement.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }

        // Create a new spot instance
        clearAd();
        // The previous spot was destroyed just above, so overwriting the reference here drops
        // nothing still live.
        spot = InneractiveAdSpotManager.get().createSpot();

        // Create and register a fullscreen unit controller to the spot
        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        // This fullscreen controller is the one show later casts back from
        // getSelectedUnitController.
        unitController.addContentController(new InneractiveFullscreenVideoContentController());
        spot.addUnitController(unitController);

        // Muting is an SDK-wide setting, applied again before every request.
        InneractiveAdManager.setMuteVideo(true);

        // Add a listener to the spot to be notified for a successful or failed ad request
        spot.setRequestListener(new InneractiveAdSpot.RequestListener() {

            @Override public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                loading = false;
                // Success and failure both stamp lastLoadTime, so a failed request also starts the
                // request-period wait.
                lastLoadTime = currentTimeMillis();
                finishTimeout(true);
                AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
            }

            @Override public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
                loading = false;
                lastLoadTime = currentTimeMillis();
                finishTimeout(false);

                // Only NO_FILL is tracked as an event; other error codes just end the load.
                if (errorCode == InneractiveErrorCode.NO_FILL) {
                    AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.NoFill);
                }

            }
        });

        // Set before requesting so a reentrant loadAd during the request is refused.
        loading = true;
        InneractiveAdRequest request = new InneractiveAdRequest(unitId);
        spot.requestAd(request);

        setTimeout(placement.getRequestTimeout());

        AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
    }

    @Override public AdUnit getInterstitial() { return placement; }

    @Override public boolean isLoaded() {
        return spot != null && spot.isReady();
    }

    @Override public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback callback) {
        if (activity == null) {
            return false;
        }
        if (isLoaded()) {
            // The cast holds because loadAd added only an InneractiveFullscreenUnitController to
            // this spot.
            InneractiveFullscreenUnitController unitController =
                    (InneractiveFullscreenUnitController) spot.getSelectedUnitController();

            // Registering for unit events
            unitController.setEventsListener(new InneractiveFullscreenAdEventsListener() {
                @Override
                public void onAdImpression(InneractiveAdSpot adSpot) {
                    reportEventWithType("DTInterstitialAdImpression", placement);

                    AdEventTracker.recordEventForAdType(InneractiveInterstitialAdapter.this.placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
                }

                @Override
                public void onAdClicked(InneractiveAdSpot adSpot) {
                    reportEventWithType("DTInterstitialAdClicked", placement);

                    AdEventTracker.recordEventForAdType(InneractiveInterstitialAdapter.this.placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
                    reportEventWithType("DTInterstitialAdOpenExternalApp", placement);
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    // An ad that fails on screen is treated like a dismissal, so notifyClosed runs
                    // before the error is reported.
                    notifyClosed(callback);
                    reportEventWithType("DTInterstitialAdEnteredErrorState", placement);
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    reportEventWithType("DTInterstitialAdCloseInternalBrowser", placement);
                }

                @Override
                public void onAdDismissed(InneractiveAdSpot adSpot) {
                    notifyClosed(callback);

                }
            });

            unitController.show(activity);
            return true;
        }
        return false;
    }
}

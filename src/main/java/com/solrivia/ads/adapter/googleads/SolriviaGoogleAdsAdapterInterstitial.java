/*
 * Loads and shows a Solrivia interstitial for a Google Mobile Ads mediation request. load() reads
 * the placement and, on the UI thread, creates the ad from the application context, registers
 * failure and loaded handlers and starts the bid; success stores the show callback returned by
 * onSuccess in interstitialAdCallback. showAd() posts showOnMain to the UI thread, which registers
 * display, click, close and failure handlers on the loaded ad and then calls show(). Close and
 * failure call destroy(), which nulls both fields, so a later show attempt takes the not-loaded
 * path.
 */
package com.solrivia.ads.adapter.googleads;

import android.content.Context;
import android.util.Log;

import com.solrivia.mobile.LoadParams;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.interstitialads.InterstitialAd;
import com.solrivia.mobile.interstitialads.InterstitialAdBase;
import com.solrivia.mobile.interstitialads.InterstitialLoadFailure;
import com.solrivia.mobile.interstitialads.InterstitialLoadSuccess;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import kotlin.Unit;

/**
 * Bridges a Solrivia InterstitialAd into Google Mobile Ads mediation. Load outcomes go to callback,
 * and show events go to the callback returned by onSuccess. Error codes: 1 load failure, 2 no ad
 * instance at show, 3 show failure.
 */
class SolriviaGoogleAdsAdapterInterstitial implements MediationInterstitialAd {
    private static final String TAG = SolriviaGoogleAdsAdapterInterstitial.class.getSimpleName();

    private final MediationInterstitialAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;
    private final SdkPlugin mediation;
    private final String errorDomain;

    private static final String ERROR_AD_NOT_LOADED = "Interstitial ad not loaded";

    /**
     * Volatile because the UI-thread task that sets it, the SDK callbacks and destroy() may touch
     * it from different threads.
     */
    private volatile InterstitialAd interstitialAd;
    /**
     * Null until onSuccess returns; showOnMain and its handlers check it, so events before success
     * or after destroy() report nothing.
     */
    private volatile MediationInterstitialAdCallback interstitialAdCallback;

    SolriviaGoogleAdsAdapterInterstitial(
            MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback,
            SdkPlugin mediation) {
        this.configuration = configuration;
        this.callback = callback;
        this.mediation = mediation;
        this.errorDomain = GoogleAdsAdapterConstants.errorDomainFor(mediation);
    }

    /**
     * Destroys the ad and drops the show callback; a second call finds both null and only clears
     * the callback again.
     */
    void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAdCallback = null;
    }

    void load() {
        Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial bid start");
        GoogleAdsAdapterConstants.logAdapterCall("adapter-load", mediation, "interstitial");

        // Uses placement_id, else parameter; the copy below is effectively final so the UI-thread
        // lambda can capture it.
        String placement = configuration.getServerParameters().getString("placement_id");
        if (placement == null)
            placement = configuration.getServerParameters().getString("parameter");

        String placementForLoad = placement;

        UIThread.runOnUiThread(() -> {
            // Only the application context is handed to the ad, so it does not keep the caller's
            // context.
            interstitialAd = new InterstitialAd(configuration.getContext().getApplicationContext());

            LoadParams loadParams = LoadParamsBuilder.build(placementForLoad);

            // Failures raised while loading go to the load callback with code 1, after which the
            // ad is released.
            interstitialAd.setOnFailed(error -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial failure " + error);
                UIThread.runOnUiThread(() -> callback.onFailure(new AdError(
                        1, error, errorDomain)));
                destroy();
                return Unit.INSTANCE;
            });

            // Read once per load; the loaded handler and the bid-success branch each pass this
            // flag and their onSuccess step to OptimisticMediationLoad.
            final boolean optimisticLoad = SolriviaGoogleAdsMediationAdapter.isOptimisticLoadEnabled(mediation);
            interstitialAd.setOnLoaded(() -> {
                OptimisticMediationLoad.onCreativeLoaded(optimisticLoad, () -> {
                    Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial loaded");
                    UIThread.runOnUiThread(() -> interstitialAdCallback = callback.onSuccess(this));
                });
                return Unit.INSTANCE;
            });

            // The result is handled on the UI thread; anything but InterstitialLoadSuccess fails
            // with code 1, using Unknown error when the result is not an InterstitialLoadFailure.
            interstitialAd.load(loadParams, loadResult -> {
                UIThread.runOnUiThread(() -> {
                    if (loadResult instanceof InterstitialLoadSuccess) {
                        Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial bid success optimistic_load=" + optimisticLoad);
                        OptimisticMediationLoad.onBidSuccess(optimisticLoad, () ->
                                interstitialAdCallback = callback.onSuccess(this));
                    } else {
                        String error = loadResult instanceof InterstitialLoadFailure
                                ? ((InterstitialLoadFailure) loadResult).getError()
                                : "Unknown error";
                        Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial bid failure " + error);
                        callback.onFailure(new AdError(
                                1, error, errorDomain));
                        destroy();
                    }
                });
                return Unit.INSTANCE;
            });
        });
    }

    @Override
    public void showAd(Context context) {
        GoogleAdsAdapterConstants.logAdapterCall("adapter-show", mediation, "interstitial");

        // Posted to the UI thread so showOnMain reads the fields and calls show() there.
        UIThread.runOnUiThread(this::showOnMain);
    }

    void showOnMain() {
        // Read once; null means the ad never loaded or was already destroyed by a close or
        // failure, and code 2 is reported only when a show callback exists.
        InterstitialAdBase adInstance = interstitialAd;
        if (adInstance == null) {
            Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial failed to show " + ERROR_AD_NOT_LOADED);
            MediationInterstitialAdCallback currentCallback = interstitialAdCallback;
            if (currentCallback != null) {
                currentCallback.onAdFailedToShow(new AdError(
                        2, ERROR_AD_NOT_LOADED, errorDomain));
            }
            return;
        }

        // Every handler is registered before show() so events raised once showing starts already
        // have a target.
        adInstance.setOnDisplayed(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial displayed");
            if (interstitialAdCallback != null) {
                // Impression and opened go out in one posted task, so the impression is always
                // reported first.
                UIThread.runOnUiThread(() -> {
                    interstitialAdCallback.reportAdImpression();
                    interstitialAdCallback.onAdOpened();
                });
            }
            return Unit.INSTANCE;
        });

        adInstance.setOnClicked(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial clicked");
            if (interstitialAdCallback != null)
                UIThread.runOnUiThread(() -> interstitialAdCallback.reportAdClicked());
            return Unit.INSTANCE;
        });

        adInstance.setOnClosed(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial closed");
            // Captured before destroy() clears the field so onAdClosed still reaches the callback.
            MediationInterstitialAdCallback closedCallback = interstitialAdCallback;
            if (closedCallback != null)
                UIThread.runOnUiThread(() -> closedCallback.onAdClosed());
            destroy();
            return Unit.INSTANCE;
        });

        // Show-time failures use code 3 on the show callback, separate from code 1 sent to the
        // load callback while loading.
        adInstance.setOnFailed(error -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Interstitial failed to show " + error);
            MediationInterstitialAdCallback failedCallback = interstitialAdCallback;
            if (failedCallback != null) {
                UIThread.runOnUiThread(() -> failedCallback.onAdFailedToShow(new AdError(
                        3, error, errorDomain)));
            }
            destroy();
            return Unit.INSTANCE;
        });

        adInstance.show();
    }
}

/*
 * Loads a Solrivia banner for a Google Mobile Ads mediation request and relays its events. load()
 * checks the context, maps the requested size and placement, then on the UI thread builds the
 * BannerView, registers its handlers and starts the bid. A successful load stores the show
 * callback returned by onSuccess in bannerAdCallback, which the display, click and close handlers
 * read. Close or failure calls destroy(), which nulls both fields, so getView falls back to an
 * empty View and later events report nothing.
 */
package com.solrivia.ads.adapter.googleads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.solrivia.mobile.LoadParams;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.bannerads.BannerLoadFailure;
import com.solrivia.mobile.bannerads.BannerLoadSuccess;
import com.solrivia.mobile.bannerads.BannerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import kotlin.Unit;

/**
 * Bridges a Solrivia BannerView into Google Mobile Ads mediation. The load outcome goes to
 * callback, and later banner events go to the callback that onSuccess returned.
 */
class SolriviaGoogleAdsAdapterBanner implements MediationBannerAd {
    private static final String TAG = SolriviaGoogleAdsAdapterBanner.class.getSimpleName();

    private final MediationBannerAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
    private final SdkPlugin mediation;
    /**
     * Computed once from the plugin in the constructor and used as the domain of every AdError
     * this adapter reports.
     */
    private final String errorDomain;

    /**
     * Volatile because it is assigned inside the UI-thread task of load() and read or cleared by
     * SDK callbacks, getView and destroy().
     */
    private volatile BannerView bannerView;
    /**
     * Null until onSuccess returns a callback; the display, click and close handlers check it
     * first, so their events are dropped before success or after destroy().
     */
    private volatile MediationBannerAdCallback bannerAdCallback;

    SolriviaGoogleAdsAdapterBanner(
            MediationBannerAdConfiguration configuration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback,
            SdkPlugin mediation) {
        this.configuration = configuration;
        this.callback = callback;
        this.mediation = mediation;
        this.errorDomain = GoogleAdsAdapterConstants.errorDomainFor(mediation);
    }

    /**
     * Releases the banner and clears the show callback; the null check means a second call, for
     * example close followed by failure, does nothing more.
     */
    void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerAdCallback = null;
    }

    @Override
    public View getView() {
        // The volatile field is read once so the null check and the return see the same value;
        // after destroy() an empty View is returned instead of null.
        View currentView = bannerView;
        return currentView != null ? currentView : new View(configuration.getContext());
    }

    void load() {
        Log.i(TAG, "SolriviaAdapterGoogleAds Banner bid start");
        GoogleAdsAdapterConstants.logAdapterCall("adapter-load", mediation, "banner");

        // BannerView is constructed from an Activity, so any other context fails the load at once
        // with error code 0 and no view is created.
        Context context = configuration.getContext();
        if (!(context instanceof Activity)) {
            callback.onFailure(new AdError(
                    0,
                    "Solrivia requires Activity context",
                    errorDomain
            ));
            return;
        }

        Activity activity = (Activity) context;
        AdSize requestedAdSize = configuration.getAdSize();
        // Converts by width and height, so a 320 by 50 Google request asks Solrivia for 320 by 50.
        com.solrivia.mobile.ads.AdSize size = new com.solrivia.mobile.ads.AdSize(
                requestedAdSize.getWidth(), requestedAdSize.getHeight());
        // Uses the placement_id server parameter and falls back to parameter when it is null; if
        // both are missing, null is passed to LoadParamsBuilder.
        String placement = configuration.getServerParameters().getString("placement_id");
        if (placement == null)
            placement = configuration.getServerParameters().getString("parameter");

        // Effectively final copy, needed because placement is reassigned above and the lambda can
        // only capture final values.
        String placementForLoad = placement;

        UIThread.runOnUiThread(() -> {
            bannerView = new BannerView(activity);
            LoadParams loadParams = LoadParamsBuilder.build(placementForLoad);

            bannerView.setOnDisplayed(() -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Banner displayed");
                GoogleAdsAdapterConstants.logAdapterCall("adapter-show", mediation, "banner");
                if (bannerAdCallback != null) UIThread.runOnUiThread(() -> bannerAdCallback.reportAdImpression());
                return Unit.INSTANCE;
            });
            bannerView.setOnClicked(() -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Banner clicked");
                if (bannerAdCallback != null) UIThread.runOnUiThread(() -> bannerAdCallback.reportAdClicked());
                return Unit.INSTANCE;
            });
            bannerView.setOnClosed(() -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Banner closed");
                // Captured before destroy() nulls the field, so the posted onAdClosed still has a
                // callback to reach.
                MediationBannerAdCallback closedCallback = bannerAdCallback;
                if (closedCallback != null) UIThread.runOnUiThread(() -> closedCallback.onAdClosed());
                destroy();
                return Unit.INSTANCE;
            });
            // Reports through the load callback with code 1, not the show callback, and then
            // releases the banner.
            bannerView.setOnFailed(error -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Banner failure " + error);
                callback.onFailure(new AdError(
                        1, error, errorDomain));
                destroy();
                return Unit.INSTANCE;
            });

            // Read once per load; the loaded handler and the bid-success branch each hand this
            // flag and their onSuccess step to OptimisticMediationLoad.
            final boolean optimisticLoad = SolriviaGoogleAdsMediationAdapter.isOptimisticLoadEnabled(mediation);
            bannerView.setOnLoaded(() -> {
                OptimisticMediationLoad.onCreativeLoaded(optimisticLoad, () -> {
                    Log.i(TAG, "SolriviaAdapterGoogleAds Banner loaded");
                    UIThread.runOnUiThread(() -> bannerAdCallback = callback.onSuccess(this));
                });
                return Unit.INSTANCE;
            });

            // Anything but BannerLoadSuccess fails with code 1 on the UI thread, using the message
            // Unknown error when the result is not a BannerLoadFailure.
            bannerView.load(size, loadParams, loadResult -> {
                if (loadResult instanceof BannerLoadSuccess) {
                    Log.i(TAG, "SolriviaAdapterGoogleAds Banner bid success optimistic_load=" + optimisticLoad);
                    OptimisticMediationLoad.onBidSuccess(optimisticLoad, () -> {
                        UIThread.runOnUiThread(() -> {
                            bannerAdCallback = callback.onSuccess(this);
                        });
                    });
                } else {
                    UIThread.runOnUiThread(() -> {
                        String error = loadResult instanceof BannerLoadFailure
                                ? ((BannerLoadFailure) loadResult).getError()
                                : "Unknown error";
                        Log.i(TAG, "SolriviaAdapterGoogleAds Banner bid failure " + error);
                        callback.onFailure(new AdError(
                                1, error, errorDomain));
                        destroy();
                    });
                }
                return Unit.INSTANCE;
            });
        });
    }
}

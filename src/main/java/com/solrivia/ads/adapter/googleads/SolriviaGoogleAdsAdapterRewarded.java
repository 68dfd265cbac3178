/*
 * Loads and shows a Solrivia rewarded ad for a Google Mobile Ads mediation request. load() reads
 * the placement and, on the UI thread, builds the ad from the application context, registers
 * failure and loaded handlers and starts the bid; success keeps the show callback returned by
 * onSuccess in rewardedAdCallback. showAd() posts showOnMain to the UI thread, which wires
 * display, click, close, reward and failure handlers to that callback and then calls show(). Close
 * and failure call destroy(), which nulls the ad and the callback, so later events are dropped and
 * a new show attempt reports code 2.
 */
package com.solrivia.ads.adapter.googleads;

import android.content.Context;
import android.util.Log;

import com.solrivia.mobile.LoadParams;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.interstitialads.InterstitialLoadFailure;
import com.solrivia.mobile.interstitialads.InterstitialLoadSuccess;
import com.solrivia.mobile.rewardedads.RewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.Unit;

/**
 * Bridges a Solrivia RewardedAd into Google Mobile Ads mediation. Load outcomes go to callback, and
 * show events, including the reward, go to the callback returned by onSuccess. Error codes: 1 load
 * failure, 2 no ad instance at show, 3 show failure.
 */
class SolriviaGoogleAdsAdapterRewarded implements MediationRewardedAd {
    private static final String TAG = SolriviaGoogleAdsAdapterRewarded.class.getSimpleName();

    private final MediationRewardedAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback;
    private final SdkPlugin mediation;
    private final String errorDomain;

    private static final String ERROR_AD_NOT_LOADED = "Rewarded ad not loaded";

    /**
     * Volatile because it is set inside the UI-thread load task and read or cleared from SDK
     * callbacks and destroy(), which may run on other threads.
     */
    private volatile RewardedAd rewardedAd;
    /**
     * Stays null until onSuccess returns; every show handler checks it before reporting, and
     * destroy() resets it.
     */
    private volatile MediationRewardedAdCallback rewardedAdCallback;

    SolriviaGoogleAdsAdapterRewarded(
            MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback,
            SdkPlugin mediation) {
        this.configuration = configuration;
        this.callback = callback;
        this.mediation = mediation;
        this.errorDomain = GoogleAdsAdapterConstants.errorDomainFor(mediation);
    }

    /**
     * Destroys the ad and clears the callback; the null check keeps a second call, such as failure
     * after close, from destroying twice.
     */
    void destroy() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        rewardedAdCallback = null;
    }

    void load() {
        Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded bid start");
        GoogleAdsAdapterConstants.logAdapterCall("adapter-load", mediation, "rewarded");

        // Reads placement_id and falls back to parameter only when that is null; placementForLoad
        // then gives the lambda an effectively final copy.
        String placement = configuration.getServerParameters().getString("placement_id");
        if (placement == null)
            placement = configuration.getServerParameters().getString("parameter");

        String placementForLoad = placement;

        UIThread.runOnUiThread(() -> {
            // The ad receives the application context rather than the context from the
            // configuration itself.
            rewardedAd = new RewardedAd(configuration.getContext().getApplicationContext());

            LoadParams loadParams = LoadParamsBuilder.build(placementForLoad);

            // Load-stage failures are reported to the load callback with code 1 and the ad is then
            // released.
            rewardedAd.setOnFailed(error -> {
                Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded failure " + error);
                UIThread.runOnUiThread(() -> callback.onFailure(new AdError(
                        1, error, errorDomain)));
                destroy();
                return Unit.INSTANCE;
            });

            // Captured once; both the loaded handler and the bid-success branch give
            // OptimisticMediationLoad this flag together with their onSuccess step.
            final boolean optimisticLoad = SolriviaGoogleAdsMediationAdapter.isOptimisticLoadEnabled(mediation);
            rewardedAd.setOnLoaded(() -> {
                OptimisticMediationLoad.onCreativeLoaded(optimisticLoad, () -> {
                    Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded loaded");
                    UIThread.runOnUiThread(() -> rewardedAdCallback = callback.onSuccess(this));
                });
                return Unit.INSTANCE;
            });

            // On the UI thread, an InterstitialLoadSuccess result goes through
            // OptimisticMediationLoad; any other result fails with code 1, with Unknown error when
            // it is not an InterstitialLoadFailure.
            rewardedAd.load(loadParams, loadResult -> {
                UIThread.runOnUiThread(() -> {
                    if (loadResult instanceof InterstitialLoadSuccess) {
                        Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded bid success optimistic_load=" + optimisticLoad);
                        OptimisticMediationLoad.onBidSuccess(optimisticLoad, () ->
                                rewardedAdCallback = callback.onSuccess(this));
                    } else {
                        String error = loadResult instanceof InterstitialLoadFailure
                                ? ((InterstitialLoadFailure) loadResult).getError()
                                : "Unknown error";
                        Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded bid failure " + error);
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
        GoogleAdsAdapterConstants.logAdapterCall("adapter-show", mediation, "rewarded");

        // Show work runs on the UI thread, where showOnMain reads the current ad and callback.
        UIThread.runOnUiThread(this::showOnMain);
    }

    void showOnMain() {
        // Single read of the volatile field; null means no successful load or an earlier close or
        // failure, and code 2 goes out only if a show callback is set.
        com.solrivia.mobile.rewardedads.RewardedAd adInstance = rewardedAd;
        if (adInstance == null) {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded failed to show " + ERROR_AD_NOT_LOADED);
            MediationRewardedAdCallback currentCallback = rewardedAdCallback;
            if (currentCallback != null) {
                currentCallback.onAdFailedToShow(new AdError(
                        2, ERROR_AD_NOT_LOADED, errorDomain));
            }
            return;
        }

        // Handlers are all attached before show() so that any event fired during showing finds
        // them in place.
        adInstance.setOnDisplayed(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded displayed");
            // Local copy so both calls in the posted task use the callback seen when the event
            // fired, even if destroy() runs before the task does.
            MediationRewardedAdCallback displayedCallback = rewardedAdCallback;
            if (displayedCallback != null) {
                UIThread.runOnUiThread(() -> {
                    displayedCallback.reportAdImpression();
                    displayedCallback.onAdOpened();
                });
            }
            return Unit.INSTANCE;
        });

        adInstance.setOnClicked(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded clicked");
            if (rewardedAdCallback != null)
                UIThread.runOnUiThread(() -> rewardedAdCallback.reportAdClicked());
            return Unit.INSTANCE;
        });

        adInstance.setOnClosed(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded closed");
            // Taken before destroy() nulls the field so the posted onAdClosed still has its
            // target.
            MediationRewardedAdCallback closedCallback = rewardedAdCallback;
            if (closedCallback != null)
                UIThread.runOnUiThread(() -> closedCallback.onAdClosed());
            destroy();
            return Unit.INSTANCE;
        });


        // Each rewarded event grants a reward with amount 1, because the Solrivia callback takes no
        // arguments to supply a reward value.
        adInstance.setOnRewarded(() -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded rewarded");
            if (rewardedAdCallback != null) {
                // A new RewardItem is built for each rewarded event and delivered on the UI thread
                // only while a show callback is set.
                UIThread.runOnUiThread(() -> rewardedAdCallback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                }));
            }
            return Unit.INSTANCE;
        });

        // Failures during show use code 3 on the show callback, distinct from code 1 sent to the
        // load callback while loading.
        adInstance.setOnFailed(error -> {
            Log.i(TAG, "SolriviaAdapterGoogleAds Rewarded failed to show " + error);
            MediationRewardedAdCallback failedCallback = rewardedAdCallback;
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

/*
 * Wraps one FairBid rewarded placement behind the app's AdController interface, with the same
 * gate, request and listener cycle as the interstitial adapter, but routing listener callbacks
 * through AdManager.findAiAd. Each placement carries a provider type taken from its config. That
 * type picks between two sets of event names, and for the AI type it sets the FairBid user id
 * before showing. The reward reaches the caller through the AdCallback stored by show, which
 * onRewardComplete invokes when the SDK's completion callback arrives for the slot's adapter.
 */
package app.ads.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import app.ads8.AdController;
import app.ads8.AdManager;

import evvator.Vidofilm.Models.AdConfig3;

import org.telegram.messenger.UserConfig;

public class FairBidRewardedAdapter extends AdRequest2 implements AdController {

    private AdConfig3 placement;
    /**
     * Replaced on every show call, even one that returns false, and used only when a completion
     * reports the ad as watched.
     */
    private AdCallback rewardListener;

    public FairBidRewardedAdapter(AdConfig3 placement) {
        this.placement = placement;
        if (placement != null) {
            placementId = placement.getAdUnit();
        }
    }

    /**
     * An unfinished viewing ends here with no reward and no completion event; otherwise the reward
     * is delivered before the completion is logged under the placement's provider type.
     */
    private void onRewardComplete(boolean watched) {
        if (!watched) {
            return;
        }
        if (rewardListener != null) {
            rewardListener.onReward();
        }
        if (getProviderType() == AdManager.AdType.AI) {
            logAdEvent("AIDTFairBidRewardedACompletion", null, placementId, null, null);
        }
        else {
            logAdEvent("DTFairBidRewardedACompletion", null, placementId, null, null);
        }
    }

    /**
     * Reached only from onAvailable and onUnavailable; both outcomes stamp lastLoadTime, so a
     * failed load also waits out the request period, and only success is counted as Loaded.
     */
    private void onLoadFinished(boolean status) {
        loading = false;
        lastLoadTime = currentTimeMillis();
        finishTimeout(status);
        if (status) {
            AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Loaded);
        }
    }



    /**
     * Treats the config's type as an ordinal of AdManager.AdType, so it must lie between 0 and the
     * number of constants minus one, e.g. 0 selects the first constant; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public AdManager.AdType getProviderType() {
        return AdManager.AdType.values()[placement.getType()];
    }

    /**
     * Prefers the type of the adapter registered for the slot, falling back to this adapter's own
     * type when none is found or it has no config, so event names follow the placement that
     * produced the event.
     */
    private AdManager.AdType providerTypeFor(String slot) {
        FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
        return request != null && request.getConfig() != null ? request.getProviderType() : getProviderType();
    }

    @Override public void clearAd() {}

    @Override public void load(Callback2 callback) {
        this.callback = callback;
        // Any one of these conditions ends the call with finishTimeout(false) and no SDK request:
        // SDK not started, ad already available, empty id, request in flight, or request period
        // still running.
        if (!com.fyber.FairBid.hasStarted() || isLoaded() || TextUtils.isEmpty(placementId) || loading || lastLoadTime + placement.getRequestPeriod() > currentTimeMillis()) {
            finishTimeout(false);
            return;
        }

        // This single global listener is replaced on every load. Inside it, the provider type for
        // event names, as well as impression, click, completion and load results, is taken from
        // the adapter found for the slot.
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onShow(String slot, ImpressionData impressionData) {
                if (providerTypeFor(slot) == AdManager.AdType.AI) {
                    logAdEvent("AIDTFairBidRewardedAdShow", null, slot, null, null);
                }
                else {
                    logAdEvent("DTFairBidRewardedAdShow", null, slot, null, null);
                }
                // Impressions are recorded only for a slot whose adapter has a config; the event
                // log above is written either way.
                FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
                if (request != null && request.getConfig() != null) {
                    AdEventTracker.recordEventForAdType(request.getConfig().getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Impression);
                }

            }

            @Override
            public void onClick(String slot) {
                if (providerTypeFor(slot) == AdManager.AdType.AI) {
                    logAdEvent("AIDTFairBidRewardedAdClick", null, slot, null, null);
                }
                else {
                    logAdEvent("DTFairBidRewardedAdClick", null, slot, null, null);
                }
                FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
                if (request != null && request.getConfig() != null) {
                    AdEventTracker.recordEventForAdType(request.getConfig().getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Click);
                }

            }

            @Override
            public void onHide(String slot) {
                if (providerTypeFor(slot) == AdManager.AdType.AI) {
                    logAdEvent("AIDTFairBidRewardedAdHide", null, slot, null, null);
                }
                else {
                    logAdEvent("DTFairBidRewardedAdHide", null, slot, null, null);
                }
            }

            @Override
            public void onShowFailure(String slot, ImpressionData impressionData) {
                if (providerTypeFor(slot) == AdManager.AdType.AI) {
                    logAdEvent("AIDTFairBidRewardedAShowFailure", null, slot, null, null);
                }
                else {
                    logAdEvent("DTFairBidRewardedAShowFailure", null, slot, null, null);
                }
            }

            @Override
            public void onCompletion(String slot, boolean completed) {
                // The SDK's completed flag is passed on, and onRewardComplete decides from it
                // whether the reward is given.
                FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
                if (request != null) {
                    request.onRewardComplete(completed);
                }
            }

            @Override
            public void onRequestStart(String slot, String impressionId) {
            }

            @Override
            public void onAvailable(String slot) {
                FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
                if (request != null) {
                    request.onLoadFinished(true);
                }
            }

            @Override
            public void onUnavailable(String slot) {
                FairBidRewardedAdapter request = AdManager.getInstance().findAiAd(slot);
                if (request != null) {
                    request.onLoadFinished(false);
                }
            }
        });
        // Marked before the request so a repeated load during it is refused by the gate.
        loading = true;
        Rewarded.request(placementId);

        setTimeout(placement.getRequestTimeout());

        AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Request);
    }

    @Override public AdConfig3 getConfig() {
        return placement;
    }

    @Override public boolean show(Activity activity, AdCallback callback) {
        rewardListener = callback;
        // Without an activity or an available ad, the SDK is never called and the caller gets
        // false.
        if (activity == null || !isLoaded()) {
            return false;
        }

        // The user id must be set before Rewarded.show so it applies to this showing.
        if (getProviderType() == AdManager.AdType.AI) {
            UserInfo.setUserId(String.valueOf(UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId()));
        }
        Rewarded.show(placementId, activity);
        return true;
    }


    @Override public boolean isLoaded() {
        return Rewarded.isAvailable(placementId);
    }
}

/*
 * Wraps one FairBid interstitial placement behind the app's interstitial controller interface.
 * loadAd passes several gates, installs the SDK-wide interstitial listener and requests the
 * placement, and show displays the ad once the SDK reports it available. The listener's callbacks
 * are routed by slot through InterstitialManager to the adapter that owns the slot. Load state
 * (loading, lastLoadTime, the load callback) sits in the inherited AdRequest2 fields and is closed
 * in onLoadFinished, while showCallback carries the close notification from show to the hide and
 * show-failure callbacks.
 */
package app.ads.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import ads4.InterstitialController;
import ads4.InterstitialManager;
import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdUnit;

public class FairBidInterstitialAdapter extends AdRequest2 implements InterstitialController {

	private AdUnit placement;
	/**
	 * Set only by a show that reaches the SDK; read by onHide and onShowFailure through the
	 * adapter found for the slot, not through the instance that installed the listener.
	 */
	private ShowCallback showCallback;

	public FairBidInterstitialAdapter(AdUnit placement) {
		this.placement = placement;
		if (placement != null) {
			placementId = placement.getAdUnit();
		}
	}

	/**
	 * Reached only from onAvailable and onUnavailable. Both outcomes stamp lastLoadTime, so a
	 * failed load also starts the request-period wait in loadAd, and only success is counted as
	 * Loaded.
	 */
	private void onLoadFinished(boolean status) {
		loading = false;
		lastLoadTime = currentTimeMillis();
		finishTimeout(status);
		if (status) {
			AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Loaded);
		}
	}

	@Override public void clearAd() {

	}

	@Override public void loadAd(Callback2 callback) {
		this.callback = callback;
		// Refuses when the SDK has not started, an ad is already available, the id is empty, a
		// request is in flight, or the request period has not passed; e.g. lastLoadTime 10000 with
		// period 30000 refuses every call until currentTimeMillis passes 40000.
		if (!com.fyber.FairBid.hasStarted() || isLoaded() || TextUtils.isEmpty(placementId) || loading || lastLoadTime + placement.getRequestPeriod() > currentTimeMillis()) {
			finishTimeout(false);
			return;
		}

		// The listener is SDK-wide and replaced on every load, so each callback looks up the
		// adapter for the reported slot rather than using this instance; a slot with no adapter
		// changes no adapter state.
		Interstitial.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onShow(String slot, ImpressionData impressionData) {
				logAdEvent("DTFairBidInterstitialAdShow", null, slot, null, null);
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null && adapter.getInterstitial() != null) {
					AdEventTracker.recordEventForAdType(adapter.getInterstitial().getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Impression);
				}
			}

			@Override
			public void onClick(String slot) {
				logAdEvent("DTFairBidInterstitialAdClick", null, slot, null, null);
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null && adapter.getInterstitial() != null) {
					AdEventTracker.recordEventForAdType(adapter.getInterstitial().getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Click);
				}

			}

			@Override
			public void onHide(String slot) {
				logAdEvent("DTFairBidInterstitialAdHide", null, slot, null, null);
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null) {
					notifyClosed(adapter.showCallback);
				}
			}

			@Override
			public void onShowFailure(String slot, ImpressionData impressionData) {
				logAdEvent("DTFairBidInterstitialAShowFailure", null, slot, null, null);
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null) {
					notifyClosed(adapter.showCallback);
				}
			}

			@Override
			public void onRequestStart(String slot, String impressionId) {
			}

			@Override
			public void onAvailable(String slot) {
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null) {
					adapter.onLoadFinished(true);
				}
			}

			@Override
			public void onUnavailable(String slot) {
				FairBidInterstitialAdapter adapter = InterstitialManager.getInstance().findBySlot(slot);
				if (adapter != null) {
					adapter.onLoadFinished(false);
				}
			}
		});

		// Set before the request so a second loadAd during it is refused by the gate above.
		loading = true;
		Interstitial.request(placementId);

		setTimeout(placement.getRequestTimeout());
		AdEventTracker.recordEventForAdType(placement.getId(), AppOpenManager.AdType.Interstitial, AdEventTracker.EventType.Request);
	}

	@Override public AdUnit getInterstitial() { return placement; }

	@Override public boolean isLoaded() {
		return Interstitial.isAvailable(placementId);
	}

	@Override public boolean show(InterstitialManager.Placement placement, Activity activity, ShowCallback callback) {
		if (activity == null) {
			return false;
		}
		// showCallback is stored before Interstitial.show so it is in place when the SDK's hide or
		// show-failure callback arrives.
		if (isLoaded()) {
			showCallback = callback;
			Interstitial.show(placementId, activity);
			return true;
		}
		return false;
	}
}

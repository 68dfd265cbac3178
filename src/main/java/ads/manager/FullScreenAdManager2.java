/*
 * Keeps one manager per account index that picks eligible full-screen ads from ItemRepository,
 * opens FullScreenAdActivity for them, and then decrements or deletes the stored ads as they are
 * shown and closed. canShowAd is the single eligibility check, and it also deletes expired ads it
 * meets. Closing an ad that has an impression URL sends a close report over OkHttp. The ad is
 * consumed only after a successful response; otherwise the URL is put back so a later close can
 * resend it. Clicks and closes are logged to Firebase Analytics by ad type, and storeAds inserts
 * ads fetched elsewhere.
 */
package ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads5.AdManager;
import app.ads5.ConsentManager;

import app.cache.ItemRepository;

import evvator.Vidofilm.Models.FullScreenAd;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdActivity;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import app.network2.HttpClientHolder;

public class FullScreenAdManager2 {

	private int accountId;
	/**
	 * Six slots, one per account index; getInstance with an index outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static volatile FullScreenAdManager2[] instances = new FullScreenAdManager2[6];


	private FullScreenAdManager2(int account) {
		accountId = account;
	}

	/**
	 * Rechecks the slot inside the class lock, so concurrent first callers for the same index
	 * share one instance.
	 */
	public static FullScreenAdManager2 getInstance(int num) {
		FullScreenAdManager2 localInstance = instances[num];
		if (localInstance == null) {
			synchronized (FullScreenAdManager2.class) {
				localInstance = instances[num];
				if (localInstance == null) {
					instances[num] = localInstance = new FullScreenAdManager2(num);
				}
			}
		}
		return localInstance;
	}

	/**
	 * With no action required and no impression URL, only media is cached. Otherwise reportClose
	 * consumes the ad only when no action was required. An ad that requires action but has no URL
	 * is consumed at once without caching.
	 */
	public void dismissAd(FullScreenAd fullScreenAd, boolean actionRequired, long actionTime) {
		if (fullScreenAd == null)
			return;
		if (!actionRequired && TextUtils.isEmpty(fullScreenAd.getImpressionUrl())) {
				AdManager.cacheMediaFiles(fullScreenAd);
			return;
		}
		reportClose(fullScreenAd, !actionRequired, actionTime);
	}

	/**
	 * Returns the first stored FullScreenNative ad that passes canShowAd with no placement, or
	 * null; expired ads met on the way are deleted.
	 */
	public FullScreenAd getReadyFullScreenAd() {
		List<FullScreenAd> fullScreenAds = ItemRepository.getInstance(accountId).getAll();
		if (fullScreenAds != null) {
			for (FullScreenAd item : fullScreenAds) {
				if (canShowAd(item, AdManager.AdType.FullScreenNative, null)) {
					return item;
				}
			}
		}
		return null;
	}

	private boolean canShowAd(FullScreenAd data, AdManager.AdType type, InterstitialManager.Placement placement) {
		// An expired ad always takes consumeAd's delete branch, so checking eligibility removes it
		// from the repository and caches its media.
		if (data == null || data.getExpireTime3() <= System.currentTimeMillis()) {
			if (data != null)
				consumeAd(data, true);
			return false;
		}
		// Stored types are compared with enum ordinals, so they depend on the declaration order of
		// AdManager.AdType.
		if (data.getType() != type.ordinal())
			return false;
		// Ads flagged force are shown even when consent does not allow ads.
		if (!ConsentManager.getInstance().canShowAd(false) && !data.isForce())
			return false;
		// Only interstitial ads are checked against the interstitial show policy for the given
		// placement.
		if (data.getType() == AdManager.AdType.Interstitial.ordinal() && data.getType() == AdManager.AdType.Interstitial.ordinal()) {
			InterstitialManager manager = InterstitialManager.getInstance();
			if (!manager.isAllowedByPolicy(data.getShowType2(), placement)) {
				return false;
			}
		}
		// The show period runs from the last show. For example, lastShowTime 1000 and showPeriod
		// 500 make the ad eligible only after time 1500, and only if updateStaleMedia returns
		// false.
		if (System.currentTimeMillis() > data.getLastShowTime() + data.getShowPeriod() && !AdManager.updateStaleMedia(data)) {
			return true;
		}

		return false;
	}


	public boolean showFullScreenAd(AdManager.AdType type, Activity activity, InterstitialManager.Placement placement, InterstitialController.ShowCallback callback) {

		// Ads are only launched from LaunchActivity; any other activity gets false without a
		// repository read.
		if (activity instanceof LaunchActivity) {
			List<FullScreenAd> fullScreenAds = ItemRepository.getInstance(accountId).getAll();
			if (fullScreenAds != null) {
				for (FullScreenAd item : fullScreenAds) {
					if (canShowAd(item, type, placement)) {
						Intent intent = new Intent(activity, FullScreenAdActivity.class);
						// The activity receives just the ad id and must look the ad up again by
						// it.
						intent.putExtra("evlaZoFullScreenAdId", item.getAdId());
						activity.startActivity(intent);
						return true;
					}
				}
			}
		}
		return false;
	}

	public void reportClose(FullScreenAd ad, boolean consumeAd, long closeTime) {
		if (ad != null && !TextUtils.isEmpty(ad.getImpressionUrl())) {
			String url = ad.getImpressionUrl();
			// cleared before sending and restored on failure so the report is not sent twice
			ad.setImpressionUrl(null);
			ItemRepository.getInstance(accountId).update(ad);
			try {
				// HttpUrl.parse returns null for a malformed URL; the resulting exception is
				// caught below and recorded to Crashlytics.
				final HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
						.addQueryParameter("close_time", String.valueOf(closeTime))
						.build();
				final Request request =
						new Request.Builder()
								.header("User-Agent", AdManager.userAgent())
								.url(httpUrl)
								.build();
				// The call is asynchronous, so both callbacks run on an OkHttp thread after this
				// method has returned.
				HttpClientHolder.getClient()
						.newCall(request)
						.enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								ad.setImpressionUrl(url);
								ItemRepository.getInstance(accountId).update(ad);
							}

							@Override
							public void onResponse(Call call, Response response) {
								// Closing first is fine because isSuccessful only reads the status
								// code, not the body.
								response.close();
								if (!response.isSuccessful()) {
									ad.setImpressionUrl(url);
									ItemRepository.getInstance(accountId).update(ad);
									return;
								}
								consumeAd(ad, consumeAd);
							}
						});
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		} else {
			// A null ad or one without an impression URL is consumed immediately; consumeAd itself
			// ignores null.
			consumeAd(ad, consumeAd);
		}
	}

	public void onAdClicked(FullScreenAd ad) {
		// Clicks are only handled when a last fragment exists to run the ad's action from.
		if (LaunchActivity.getLastFragment() != null)
			logClick(LaunchActivity.getLastFragment(), ad);
	}

	public void logClick(BaseFragment fragment, FullScreenAd ad) {
		if (fragment == null || ad == null)
			return;
		AdManager.handleAction(accountId, fragment, ad);
		Bundle bundle = new Bundle();
		bundle.putString("variation", String.valueOf(ad.getDisplayPriority()));
		bundle.putString("subtype", String.valueOf(ad.getShowType()));
		// The event name is chosen by type ordinal; any other type gets its action handled but
		// logs no event.
		if (ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoAppOpenAdActionClicked", bundle);
		} else if (ad.getType() == AdManager.AdType.Interstitial.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoInterstitialAdActionClicked", bundle);
		} else if (ad.getType() == AdManager.AdType.FullScreenNative.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoFullScreenNativeAdActionClicked", bundle);
		}
	}

	public void logClose(FullScreenAd ad) {
		// The ad must not be null; it is dereferenced without a check.
		Bundle bundle = new Bundle();
		bundle.putString("variation", String.valueOf(ad.getDisplayPriority()));
		bundle.putString("subtype", String.valueOf(ad.getShowType()));
		if (ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoAppOpenAdCloseClicked", bundle);
		} else if (ad.getType() == AdManager.AdType.Interstitial.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoInterstitialAdCloseClicked", bundle);
		} else if (ad.getType() == AdManager.AdType.FullScreenNative.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoFullScreenNativeAdCloseClicked", bundle);
		}
	}

	public void consumeAd(FullScreenAd ad, boolean cacheFile) {
		if (ad == null)
			return;
		// While shows remain and the ad is unexpired, one show is used up and lastShowTime
		// restarts the show period. For example, showCount 3 becomes 2. A count of 1 or less, or
		// an expired ad, deletes the ad instead.
		if (ad.getShowCount() > 1 && ad.getExpireTime3() > System.currentTimeMillis()) {
			ad.setShowCount(ad.getShowCount() - 1);
			ad.setLastShowTime(System.currentTimeMillis());
			ItemRepository.getInstance(accountId).update(ad);
		} else {
			ItemRepository.getInstance(accountId).deleteById(ad.getAdId());
			if (cacheFile)
				AdManager.cacheMediaFiles(ad);
		}
	}

	public void storeAds(List<FullScreenAd> list) {
		// Any exception, including one from a null list, is swallowed, and inserts after a failing
		// one are skipped.
		try {
			for (FullScreenAd ad : list) {
				ItemRepository.getInstance(accountId).insert(ad);
			}
		} catch (Exception ignore) { }
	}
}

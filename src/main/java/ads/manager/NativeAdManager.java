/*
 * Keeps one manager per account index over native ads stored in SlideRepository, covering dialog,
 * chat and banner placements. Each getter first calls refreshAds, which reloads the shared ads
 * list from the repository and deletes expired entries, then filters that list by placement type
 * and availability. Availability needs consent or a force flag, and for dialog ads a per-position
 * next-show time kept in SharedPreferencesManager. Impressions are sent over OkHttp with the URL
 * cleared during the request. Clicks use up a click count or remove the ad, and removals post
 * NotificationCenter events so the UI reloads.
 */
package ads.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads5.AdManager;
import app.ads5.AdManager.AdPlacement;
import app.ads5.ConsentManager;

import app.cache.SlideRepository;

import evvator.Vidofilm.Models.NotificationAd;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network2.HttpClientHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class NativeAdManager {
	private int accountId;
	/**
	 * Cache replaced on every refreshAds and pruned by removeAd; it can be null until the first
	 * successful refresh.
	 */
	private List<NotificationAd> ads;
	private static volatile NativeAdManager[] instances = new NativeAdManager[6];

	private NativeAdManager(int account) {
		accountId = account;
	}

	public static NativeAdManager getInstance(int num) {
		NativeAdManager localInstance = instances[num];
		if (localInstance == null) {
			synchronized (NativeAdManager.class) {
				localInstance = instances[num];
				if (localInstance == null) {
					instances[num] = localInstance = new NativeAdManager(num);
				}
			}
		}
		return localInstance;
	}

	private boolean isExpired(NotificationAd ad, boolean force, boolean backExpire) {
		long now = System.currentTimeMillis();
		// Since && binds tighter than ||, there are three expiry cases: past expireTime4; a show
		// window showTime plus dismissTime has passed; or, when forced or for chat ads with
		// backExpire, backTime has passed since dismissTime. trackImpression sets dismissTime on
		// the first impression, so with backTime 60000 a forced check expires the ad one minute
		// after that impression.
		return now > ad.getExpireTime4()
				|| ad.getShowTime() >= 0 && ad.getDismissTime() > 0 && now > ad.getShowTime() + ad.getDismissTime()
				|| (force || backExpire && ad.getType() == AdManager.AdPlacement.ChatNative.ordinal())
				&& ad.getBackTime() >= 0 && ad.getDismissTime() > 0 && now > ad.getDismissTime() + ad.getBackTime();
	}

	private boolean isAvailable(NotificationAd ad) {
		if (!ConsentManager.getInstance().canShowAd(false) && !ad.isForce())
			return false;
		// Non-dialog ads get 0 from getDialogShownTime, so for them only consent and the force
		// flag matter.
		return System.currentTimeMillis() > getDialogShownTime(ad);
	}

	private void recordDialogShown(NotificationAd ad) {
		if (ad == null || ad.getType() != AdPlacement.DialogNative.ordinal())
			return;
		// The next-show time is keyed by the ad's position as a string. For example, a click
		// period of 3600000 hides that position for an hour through getDialogShownTime.
		HashMap<String, Long> times = SharedPreferencesManager.getInstance(accountId).getNextShowNativeAdTimes();
		if (times != null) {
			times.put(String.valueOf(ad.getPosition()), System.currentTimeMillis() + SharedPreferencesManager.getInstance(accountId).getNativeAdClickPeriod());
			SharedPreferencesManager.getInstance(accountId).setNextShowNativeAdTimes(times);
		}
	}

	private void postReloadNotification() {
		NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.AdDialogsNeedReload);
	}

	public void trackImpression(NotificationAd ad) {
		if (ad == null)
			return;
		// Only the first impression stamps dismissTime, which isExpired uses as the start of the
		// back period.
		if (ad.getDismissTime() == 0L) {
			ad.setDismissTime(System.currentTimeMillis());
			SlideRepository.getInstance(accountId).update(ad);
		}
		if (!TextUtils.isEmpty(ad.getImpressionUrl())) {
			final String impressionUrl = ad.getImpressionUrl();
			// cleared before sending and restored on failure so the impression is not sent twice
			ad.setImpressionUrl(null);
			SlideRepository.getInstance(accountId).update(ad);
			final Request request =
					new Request.Builder()
							.header("User-Agent", AdManager.userAgent())
							.url(impressionUrl)
							.build();
			HttpClientHolder.getClient()
					.newCall(request)
					.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							ad.setImpressionUrl(impressionUrl);
							SlideRepository.getInstance(accountId).update(ad);
						}

						@Override
						public void onResponse(Call call, Response response) {
							try {
								// A non-success status restores the URL like a network failure;
								// the finally block closes the response on both paths.
								if (!response.isSuccessful()) {
									ad.setImpressionUrl(impressionUrl);
									SlideRepository.getInstance(accountId).update(ad);
								}
							} finally {
								response.close();
							}
						}
					});
		}
	}

	public List<NotificationAd> getChatNativeAds() {
		// Unlike hasChatNativeAd, this also drops ads for which AdManager.isBannerStale is true,
		// so it can return an empty list when hasChatNativeAd is true.
		refreshAds(false, false);
		if (ads == null) {
			ads = new ArrayList<>();
		}
		List<NotificationAd> result = new ArrayList<>();
		for (NotificationAd ad : ads) {
			if (ad.getType() == AdPlacement.ChatNative.ordinal() && isAvailable(ad) && !AdManager.isBannerStale(ad)) {
				result.add(ad);
			}
		}
		return result;
	}

	public TLRPC.TL_message buildChatNativeMessage(NotificationAd ad) {
		// 101 in these fields marks the message as a chat native ad placeholder
		TLRPC.TL_message message = new TLRPC.TL_message();
		message.id = 101;
		message.flags = 101;
		// The ad id travels in the message text so getAdById can find the ad again when the
		// placeholder is clicked.
		message.message = ad.getAdId();
		message.date = 101;
		return message;
	}

	public NotificationAd getAdById(String adId) {
		return SlideRepository.getInstance(accountId).getById(adId);
	}

	/**
	 * Returns the stored next-show time for a dialog ad's position, or 0 when it is not a dialog
	 * ad or no time is stored.
	 */
	public long getDialogShownTime(NotificationAd ad) {
		if (ad != null && ad.getType() == AdPlacement.DialogNative.ordinal()) {
			HashMap<String, Long> times = SharedPreferencesManager.getInstance(accountId).getNextShowNativeAdTimes();
			if (times != null && times.get(String.valueOf(ad.getPosition())) != null) {
				return times.get(String.valueOf(ad.getPosition()));
			}
		}
		return 0;
	}

	public List<NotificationAd> getDialogAds() {
		refreshAds(false, false);
		if (ads == null) {
			ads = new ArrayList<>();
		}
		List<NotificationAd> result = new ArrayList<>();
		for (NotificationAd ad : ads) {
			if (ad.getType() == AdPlacement.DialogNative.ordinal()
					&& isAvailable(ad)) {
				result.add(ad);
			}
		}
		return result;
	}

	public boolean hasChatNativeAd() {
		refreshAds(false, false);
		if (ads != null) {
			for (NotificationAd ad : ads) {
				if (ad.getType() == AdPlacement.ChatNative.ordinal() && isAvailable(ad)){
					return true;
				}
			}
		}
		return false;
	}

	public boolean isChatNativeMessage(TLRPC.Message message) {
		// All three fields must equal 101 for the message to count as a placeholder built by
		// buildChatNativeMessage.
		return message.flags == 101 && message.id == 101 && message.date == 101;
	}

	public void onAdClicked(BaseFragment fragment, String adId) {
		// The ad is read from the repository rather than the cached list, so it works even before
		// refreshAds has run.
		NotificationAd ad = getAdById(adId);
		if (fragment == null || ad == null)
			return;
		AdManager.handleAction(accountId, fragment, ad);
		// The click is counted and the ad possibly removed only when the connection state is not
		// 2; the action and analytics happen either way.
		if (ConnectionsManager.getInstance(accountId).getConnectionState() != 2) {
			removeAd(ad, true, true);
		}
		Bundle bundle = new Bundle();
		bundle.putString("subtype", String.valueOf(ad.getShowType()));
		if (ad.getType() == AdPlacement.DialogNative.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoNaiveAdClicked", bundle);
		} else if (ad.getType() == AdPlacement.Banner.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoBannerAdClicked", bundle);
		} else if (ad.getType() == AdPlacement.ChatNative.ordinal()) {
			FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("EvlaZoChatNaiveAdClicked", bundle);
		}
	}

	public void removeAd(NotificationAd ad, boolean trackClick, boolean reloadDialog) {
		if (ad == null)
			return;
		// A click on an ad with more than one click left only decrements the count. For example, 3
		// becomes 2 and the ad stays. At 1 the ad is deleted.
		if (trackClick && ad.getClickCount() > 1) {
			ad.setClickCount(ad.getClickCount() - 1);
			SlideRepository.getInstance(accountId).update(ad);
		} else if (!trackClick || ad.getClickCount() >= 0 || System.currentTimeMillis() > ad.getExpireTime4()) {
			// on a click, an ad with a negative click count stays until it expires
			SlideRepository.getInstance(accountId).deleteById(ad.getAdId());
			// ads.remove matches by equals on the removed ad object.
			if (ads != null)
				ads.remove(ad);
			// Only clicks set a next-show time, and recordDialogShown ignores non-dialog ads.
			if (trackClick)
				recordDialogShown(ad);
			if (reloadDialog)
				postReloadNotification();
			if (ad.getType() == AdPlacement.ChatNative.ordinal()) {
				// The removal event and banner file caching run one second later on the UI thread.
				AndroidUtilities.runOnUIThread(() -> {
					NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.removeChatNativeAd, ad.getAdId());
					AdManager.cacheBannerFiles(ad);
				}, 1000);
			}
		}
	}

	/**
	 * The reload notification is posted once after all inserts; any exception skips the remaining
	 * inserts and the notification.
	 */
	public void storeAds(List<NotificationAd> list) {
		try {
			for (NotificationAd ad : list) {
				SlideRepository.getInstance(accountId).insert(ad);
			}
			postReloadNotification();
		} catch (Exception ignore) { }
	}

	public NotificationAd getBannerAd() {
		refreshAds(false, false);
		if (ads == null)
			return null;
		NotificationAd result = null;
		for (NotificationAd ad : ads) {
			// A lower getPriority2 wins and ties keep the earlier ad. For example, priorities 3, 1
			// and 1 return the first ad with 1.
			if (ad.getType() == AdPlacement.Banner.ordinal()
					&& isAvailable(ad)
					&& (result == null || result.getPriority2() > ad.getPriority2())) {
				result = ad;
			}
		}
		return result;
	}

	/**
	 * byTime becomes isExpired's force flag and forceRemove its backExpire flag; the getters pass
	 * false for both, so they apply only the expireTime4 and show-window checks.
	 */
	public void refreshAds(boolean byTime, boolean forceRemove) {
		try {
			ads = SlideRepository.getInstance(accountId).getAll();

			boolean changed = false;
			if (ads != null) {
				// Iterating backward means removeAd's ads.remove does not shift the elements still
				// to be visited.
				for (int i = ads.size() - 1; i >= 0; i--) {
					NotificationAd ad = ads.get(i);
					if (isExpired(ad, byTime, forceRemove)) {
						removeAd(ad, false, false);
						changed = true;
					}
				}
			}
			if (changed)
				postReloadNotification();
		} catch (Exception ignore) { }
	}
}

/*
 * Keeps one fetcher per account index that POSTs a UserDevice description through Retrofit to the
 * configured request URL. The returned AdList is handed to NativeAdManager and
 * FullScreenAdManager2 for storage. A request starts only when none is in flight, a Retrofit
 * instance can be built from the stored config, the stored next-request time has passed and
 * consent allows ads. A parsed response sets the next request time and click period and clears
 * unused files.
 */
package ads.manager;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import app.ads5.AdManager;
import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdList;
import evvator.Vidofilm.Models.AdRequestConfig;
import evvator.Vidofilm.Models.UserDevice;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.ResponseBody;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

import app.network2.HttpClientHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteAdFetcher {
	private Retrofit retrofit;
	private int accountId;
	/**
	 * Guards against overlapping requests; every callback path sets it back to Ready.
	 */
	private FetchState state = FetchState.Ready;
	private static volatile RemoteAdFetcher[] instances = new RemoteAdFetcher[6];

	/**
	 * True until the first response that parses and stores without error, so that request and
	 * earlier ones report a story.
	 */
	private boolean storiesAllowed = true;

	private RemoteAdFetcher(int account) {
		accountId = account;
	}

	private boolean canRequest() {

		return getRetrofit() != null
				&& System.currentTimeMillis() > SharedPreferencesManager.getInstance(accountId).getNextEvlaZoRequestTime()
				&& ConsentManager.getInstance().canShowAd(false);
	}

	/**
	 * Built lazily from the stored config and then cached until reset. A missing URL or a builder
	 * failure leaves it null, which makes canRequest false.
	 */
	private Retrofit getRetrofit() {
		if (retrofit == null) {
			AdRequestConfig config = SharedPreferencesManager.getInstance(accountId).getEvlaZoConfig();
			if (config != null && !TextUtils.isEmpty(config.getRequestUrl())) {
				try {
					retrofit =
							new Retrofit.Builder()
									.baseUrl(config.getRequestUrl())
									.addConverterFactory(GsonConverterFactory.create())
									.client(HttpClientHolder.getClient())
									.build();
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
		return retrofit;
	}

	public static RemoteAdFetcher getInstance(int num) {
		RemoteAdFetcher localInstance = instances[num];
		if (localInstance == null) {
			synchronized (RemoteAdFetcher.class) {
				localInstance = instances[num];
				if (localInstance == null) {
					instances[num] = localInstance = new RemoteAdFetcher(num);
				}
			}
		}
		return localInstance;
	}

	/**
	 * Dropping the cached instance makes the next request rebuild it from the current stored
	 * config.
	 */
	public void reset() {
		retrofit = null;
	}


	public void fetchAds() {
		if (state.equals(FetchState.Requesting) || !canRequest())
			return;
		AdService2 service = getRetrofit().create(AdService2.class);

		UserDevice adModel = new UserDevice();
		adModel.setUserId(UserConfig.getInstance(accountId).getClientUserId());
		adModel.setDeviceId(SharedPreferencesManager.getDefaultInstance().getDeviceToken());
		adModel.setPublisherId(SharedPreferencesManager.getInstance(accountId).getEvlaZoConfig().getPublisherId());
		// The stories check uses the selected account's controller, not this fetcher's accountId.
		adModel.setHasStory(MessagesController.getInstance(UserConfig.selectedAccount).getStoriesController().hasStories(0) || storiesAllowed);
		state = FetchState.Requesting;
		service.requestAd(adModel, "").enqueue(

				new Callback<ResponseBody>() {
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						state = FetchState.Ready;
					}

					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response.isSuccessful()) {
						try {
							AdList data =
								new Gson().fromJson(response.body().string(), AdList.class);

							NativeAdManager.getInstance(accountId).storeAds(data.getNativeAdList());

							FullScreenAdManager2.getInstance(accountId).storeAds(data.getFullscreenAdList());

							// The period is added to the current milliseconds. For example, a
							// request period of 600000 blocks new requests for ten minutes.
							SharedPreferencesManager.getInstance(accountId).setNextEvlaZoRequestTime(System.currentTimeMillis() + data.getRequestPeriod());
							SharedPreferencesManager.getInstance(accountId).setNativeAdClickPeriod(data.getClickPeriod());
							AdManager.clearUnusedFiles();
							storiesAllowed = false;
						} catch (Exception ignore) { }
						state = FetchState.Ready;
					} else {
						state = FetchState.Ready;
					}
					}
				});
	}

	/**
	 * Only two states, toggled around each request.
	 */
	private enum FetchState {
		Requesting,
		Ready
	}
}

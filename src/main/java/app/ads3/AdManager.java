/*
 * Singleton that talks to the ad server through Retrofit. It picks a base URL from the stored SDK
 * config and its fallbacks, and builds a client that adds headers and refuses to send anything
 * without a network. It posts device data and ad requests to that server. Three listener queues
 * merge concurrent config fetches: the first caller starts the request and later callers only join
 * the queue until it is emptied again. loadConfig chains three steps: an SDK config refresh once
 * its interval has passed, a user config run through addInitCallback until adConfigPending clears,
 * then an ad config refresh. loadAd checks initialization and per-id throttling, records the id in
 * pendingLoads, optionally waits on loadConfig, then enqueues the fetch.
 */
package app.ads3;

import app.ads.AdRegistry;
import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads.CryptoManager;

import app.banner.InlineAdaptiveSize;

import app.ads4.AdUtils;

import app.core.AppContext;

import app.error.AdError2;
import app.request.AdLoadError;

import ad.reporting.AdReportManager;

import com.evlazo.ads.model.AdConfig;
import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.AdRequest2;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.BannerAdConfig;
import com.evlazo.ads.model.BaseAdConfig;
import com.evlazo.ads.model.DeviceInfo;
import com.evlazo.ads.model.AppConfig;
import com.evlazo.ads.rest.NetworkUnavailableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

public final class AdManager {

    /**
     * Written only inside the synchronized block of getInstance; volatile so that the
     * unsynchronized first check sees a fully built object.
     */
    public static volatile AdManager instance;

    /**
     * Names of the three headers the getRetrofit interceptor sets, in order: user agent, a fixed
     * version value and the package name. The same array is handed to
     * CryptoManager.resolveDefaultUrl when no base URL is configured.
     */
    public static final String[] HEADER_NAMES = {"User-Agent", "Version", "App"};

    /**
     * Built lazily by buildHttpClient and shared statically; unlike the client built in
     * getRetrofit, it adds no headers and no timeouts.
     */
    public static OkHttpClient httpClient;

    /**
     * Listeners waiting on the user config run. A non-empty list means a run is already in
     * progress, so addInitCallback only appends. The list may hold null entries.
     */
    public final CopyOnWriteArrayList<AdEventListener> initCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Same merging rule for SDK config requests: the first listener starts the request, and that
     * listener may be null.
     */
    public final CopyOnWriteArrayList<AdEventListener> sdkConfigCallbacks = new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<AdEventListener> adConfigCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Ad ids whose load is in flight. canLoad rejects any id listed here, and loadAd removes the
     * id again if starting the load throws.
     */
    public final ArrayList pendingLoads = new ArrayList();

    /**
     * Server root for Retrofit. Whenever resolveBaseUrl changes it, retrofit is set to null so
     * that getRetrofit rebuilds against the new value.
     */
    public String baseUrl;

    public String userAgent;

    public Retrofit retrofit;

    /**
     * Stays true until fetchUserConfig finds a stored device matching the freshly built ad model.
     * While it is true, loadConfig sends callers through addInitCallback instead of the ad config
     * step.
     */
    public boolean adConfigPending = true;

    public static void notifyNotInitialized(AdLoadListener listener, String adId) {
        AdRegistry registry = AdRegistry.instance;
        listener.onAdFailed(new AdLoadError(1004, "No Initialized", adId));
    }

    public static void notifyLoadTooFrequent(AdLoadListener listener, String adId) {
        AdRegistry registry = AdRegistry.instance;
        listener.onAdFailed(new AdLoadError(1006, "Load Too Frequently", adId));
    }

    public static void notifyInternalError(AdLoadListener listener, String adId) {
        AdRegistry registry = AdRegistry.instance;
        listener.onAdFailed(new AdLoadError(1000, "Internal Error", adId));
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared client, building it on the first call. Its interceptor throws
     * NetworkUnavailableException before a request leaves whenever isNetworkAvailable is false, so
     * the call fails at once instead of waiting for a timeout.
     */
    public static OkHttpClient buildHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> {
                if (!isNetworkAvailable()) {
                    throw new NetworkUnavailableException();
                }
                return chain.proceed(chain.request());
            });
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * True only when the active network's capabilities list one of four transport types. A missing
     * context, service, network or capability set gives false, and so does any exception, which is
     * also reported.
     */
    public static boolean isNetworkAvailable() {
        try {
            Context context = AppContext.context;
            if (context == null) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2);
            }
            return false;
        } catch (Exception e) {
            CrashReporter.reportException(e, false);
            return false;
        }
    }

    /**
     * Picks the next server to use. The candidates are the configured primary URL followed by the
     * fallbacks. If the current base URL matches an entry, the non-empty entry after it is chosen.
     * Otherwise, and also whenever there are no fallbacks, the primary is chosen. Example: primary
     * A and fallbacks [B, C]; current B gives C, while current C has no successor, so A is chosen
     * again and the choice cycles through the list.
     */
    public final void resolveBaseUrl() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(AppPreferences.getInstance().getSdkConfig().getBaseUrl());
        String url = arrayList.get(0);
        List<String> fallbackUrls = AppPreferences.getInstance().getSdkConfig().getFallbackUrls();
        if (fallbackUrls != null && !fallbackUrls.isEmpty()) {
            arrayList.addAll(fallbackUrls);
            if (!TextUtils.isEmpty(this.baseUrl)) {
                // Switch to the entry following the current base url.
                int index = 0;
                while (true) {
                    if (index >= arrayList.size()) {
                        break;
                    }
                    if (this.baseUrl.equals(arrayList.get(index))) {
                        int next = index + 1;
                        if (next < arrayList.size() && !TextUtils.isEmpty(arrayList.get(next))) {
                            url = arrayList.get(next);
                            break;
                        }
                    }
                    index++;
                }
            }
        }
        // A new URL discards the cached Retrofit; an empty or unchanged choice leaves the state as
        // it was.
        if (!TextUtils.isEmpty(url) && !url.equals(this.baseUrl)) {
            this.baseUrl = url;
            this.retrofit = null;
        }
        // Only when neither the config nor the previous value yields a URL is a default taken from
        // CryptoManager. If that fails, the error is reported and baseUrl stays empty, so
        // getRetrofit returns null.
        if (TextUtils.isEmpty(this.baseUrl)) {
            try {
                CryptoManager.initialize();
                this.baseUrl = CryptoManager.resolveDefaultUrl(HEADER_NAMES);
                this.retrofit = null;
            } catch (Exception e) {
                CrashReporter.reportException(e, true);
            }
        }
    }

    /**
     * Requests the SDK config. If a request is already running (the queue is non-empty), the
     * listener joins the queue and nothing is sent. Otherwise it becomes the first entry, null
     * allowed, and a device description is posted to config/sdkconfig/ with the current language.
     */
    public final void fetchSdkConfig(ConfigRefreshListener configRefreshListener) {
        if (!this.sdkConfigCallbacks.isEmpty()) {
            this.sdkConfigCallbacks.add(configRefreshListener);
            return;
        }
        this.sdkConfigCallbacks.add(configRefreshListener);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(AppPreferences.getInstance().getDeviceId());
        deviceInfo.setOsAndroid();
        deviceInfo.setOsVersion(Build.VERSION.SDK_INT + "");
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setVersionName(AdUtils.getVersionName());
        deviceInfo.setVersionCode(AdUtils.getVersionCode());
        deviceInfo.setSdkVersionNameDefault();
        deviceInfo.setSdkVersionCodeDefault();
        deviceInfo.setPackageName(AppContext.context.getPackageName());
        deviceInfo.setEmulator(AdUtils.isEmulator());
        deviceInfo.setAppId(AdUtils.getAdId());
        Retrofit retrofit2 = getRetrofit();
        // Without a Retrofit instance nothing can be sent, so every queued listener is failed and
        // removed, which lets the next call start over.
        if (retrofit2 == null) {
            failCallbacks(this.sdkConfigCallbacks);
            return;
        }
        AdApi adApi = retrofit2.create(AdApi.class);
        // The base URL this request uses is handed to the callback, so the callback knows which
        // server answered even if baseUrl changes in the meantime.
        String urlWithOutTrailingSlash = retrofit2.baseUrl().toString();
        adApi.fetchConfig(deviceInfo, "config/sdkconfig/", Locale.getDefault().getLanguage()).enqueue(new SdkConfigCallback(this, urlWithOutTrailingSlash));
    }

    /**
     * Synchronized together with takeInitCallbacks: a listener is either collected by the run in
     * progress or, if the queue was just emptied, starts a new run. The first listener starts
     * fetchUserConfig on a new thread, off the caller's thread.
     */
    public final synchronized void addInitCallback(ConfigReloadListener configReloadListener) {
        if (!this.initCallbacks.isEmpty()) {
            this.initCallbacks.add(configReloadListener);
        } else {
            this.initCallbacks.add(configReloadListener);
            new Thread(this::fetchUserConfig).start();
        }
    }

    /**
     * Same flow as fetchSdkConfig, but with its own queue; it posts to config/adconfig/ and the
     * answer goes to AdConfigCallback.
     */
    public final void fetchAdConfig(ConfigSyncListener configSyncListener) {
        if (!this.adConfigCallbacks.isEmpty()) {
            this.adConfigCallbacks.add(configSyncListener);
            return;
        }
        this.adConfigCallbacks.add(configSyncListener);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(AppPreferences.getInstance().getDeviceId());
        deviceInfo.setOsAndroid();
        deviceInfo.setOsVersion(Build.VERSION.SDK_INT + "");
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setVersionName(AdUtils.getVersionName());
        deviceInfo.setVersionCode(AdUtils.getVersionCode());
        deviceInfo.setSdkVersionNameDefault();
        deviceInfo.setSdkVersionCodeDefault();
        deviceInfo.setPackageName(AppContext.context.getPackageName());
        deviceInfo.setEmulator(AdUtils.isEmulator());
        deviceInfo.setAppId(AdUtils.getAdId());
        Retrofit retrofit2 = getRetrofit();
        if (retrofit2 == null) {
            failCallbacks(this.adConfigCallbacks);
            return;
        }
        AdApi adApi = retrofit2.create(AdApi.class);
        String urlWithOutTrailingSlash = retrofit2.baseUrl().toString();
        adApi.fetchConfig(deviceInfo, "config/adconfig/", Locale.getDefault().getLanguage()).enqueue(new AdConfigCallback(this, urlWithOutTrailingSlash));
    }

    /**
     * Brings the configuration up to date before calling adEventListener. The SDK config is
     * refreshed once more than its refresh interval has passed since the last stored fetch. If the
     * config was never fetched (stored time 0), the caller waits through ConfigRefreshListener.
     * Otherwise the refresh runs in the background and this call continues. Example: interval
     * 3600000 ms and last fetch 3601000 ms ago; 3601000 > 3600000, so fetchSdkConfig(null) runs
     * and the method proceeds.
     */
    public final void loadConfig(AdEventListener adEventListener) {
        AppConfig sdkConfig = AppPreferences.getInstance().getSdkConfig();
        long currentTime = System.currentTimeMillis();
        // The last fetch times are read lazily from the stored preferences.
        AppPreferences preferences = AppPreferences.getInstance();
        // A null cached time means the value was never read. If the preferences file is
        // unavailable it stays null and counts as 0, so the elapsed time becomes the full current
        // time.
        if (preferences.lastGetSdkConfigTime == null) {
            SharedPreferences sharedPreferences = AppPreferences.getPreferences("ConfigPreferences");
            if (sharedPreferences != null) {
                preferences.lastGetSdkConfigTime = sharedPreferences.getLong("LastGetSdkConfigTime", 0L);
            }
        }
        Long lastSdkConfigTime = preferences.lastGetSdkConfigTime;
        if (currentTime - (lastSdkConfigTime != null ? lastSdkConfigTime.longValue() : 0L) > sdkConfig.getRefreshInterval()) {
            AppPreferences sdkPreferences = AppPreferences.getInstance();
            if (sdkPreferences.lastGetSdkConfigTime == null) {
                SharedPreferences sharedPreferences = AppPreferences.getPreferences("ConfigPreferences");
                if (sharedPreferences != null) {
                    sdkPreferences.lastGetSdkConfigTime = sharedPreferences.getLong("LastGetSdkConfigTime", 0L);
                }
            }
            Long storedSdkConfigTime = sdkPreferences.lastGetSdkConfigTime;
            if ((storedSdkConfigTime != null ? storedSdkConfigTime.longValue() : 0L) == 0L) {
                fetchSdkConfig(new ConfigRefreshListener(this, adEventListener));
                return;
            }
            fetchSdkConfig(null);
        }
        // The ad config step needs a device id and a finished user config run. Until both hold,
        // the listener is wrapped in ConfigReloadListener and queued through addInitCallback.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getDeviceId()) && !this.adConfigPending) {
            AdConfig adConfig = AppPreferences.getInstance().getAdConfig();
            long currentAdTime = System.currentTimeMillis();
            AppPreferences adPreferences = AppPreferences.getInstance();
            if (adPreferences.lastGetAdConfigTime == null) {
                SharedPreferences sharedPreferences = AppPreferences.getPreferences("ConfigPreferences");
                if (sharedPreferences != null) {
                    adPreferences.lastGetAdConfigTime = sharedPreferences.getLong("LastGetAdConfigTime", 0L);
                }
            }
            Long lastAdConfigTime = adPreferences.lastGetAdConfigTime;
            if (currentAdTime - (lastAdConfigTime != null ? lastAdConfigTime.longValue() : 0L) > adConfig.getRefreshInterval()) {
                AppPreferences storedAdPreferences = AppPreferences.getInstance();
                if (storedAdPreferences.lastGetAdConfigTime == null) {
                    SharedPreferences sharedPreferences = AppPreferences.getPreferences("ConfigPreferences");
                    if (sharedPreferences != null) {
                        storedAdPreferences.lastGetAdConfigTime = sharedPreferences.getLong("LastGetAdConfigTime", 0L);
                    }
                }
                Long storedAdConfigTime = storedAdPreferences.lastGetAdConfigTime;
                // As with the SDK config, a first-ever fetch makes the caller wait on
                // ConfigSyncListener. A stale but existing config is refreshed in the background
                // and onAdLoaded is called at once.
                if ((storedAdConfigTime != null ? storedAdConfigTime.longValue() : 0L) == 0L) {
                    fetchAdConfig(new ConfigSyncListener(this, adEventListener));
                    return;
                }
                fetchAdConfig(null);
            }
            if (adEventListener != null) {
                adEventListener.onAdLoaded();
                return;
            }
            return;
        }
        addInitCallback(new ConfigReloadListener(this, adEventListener));
    }

    /**
     * Starts an ad load for adId. Each rejection is tracked and reported to the listener on the
     * main handler: 1004 when not initialized, 1006 when loading too often, 1000 for any
     * exception. With waitForConfig the request is deferred to loadConfig through AdLoadCallback2;
     * otherwise it is built and enqueued here.
     */
    public final void loadAd(String adId, AdType adType, InlineAdaptiveSize inlineAdaptiveSize, AdLoadListener adLoadListener, boolean waitForConfig) {
        try {
            if (!AppContext.initialized) {
                AdReportManager.getInstance().trackSdkFailure(null, null, 1004, "No Initialized", false, null);
                AdUtils.postOnMainHandler(() -> notifyNotInitialized(adLoadListener, adId), 0L);
                return;
            }
            if (!canLoad(adId)) {
                AdReportManager.getInstance().trackSdkFailure(adType, adId, 1006, "Load Too Frequently", false, null);
                AdUtils.postOnMainHandler(() -> notifyLoadTooFrequent(adLoadListener, adId), 0L);
                return;
            }
            // The id is marked as in flight before any further step, so a second loadAd for the
            // same id fails canLoad until the entry is removed.
            this.pendingLoads.add(adId);
            if (waitForConfig) {
                loadConfig(new AdLoadCallback2(this, adId, adType, inlineAdaptiveSize, adLoadListener));
                return;
            }
            String path = "ad/fetch/mobile/";
            // The path follows the AdType ordinal; ordinal 2 and any value not listed keep the
            // generic ad/fetch/mobile/ path.
            switch (adType.ordinal()) {
                case 0:
                    path = "ad/fetch/mobile/native/";
                    break;
                case 1:
                    path = "ad/fetch/mobile/interstitial/";
                    break;
                case 3:
                    path = "ad/fetch/mobile/appopen/";
                    break;
                case 4:
                    path = "ad/fetch/mobile/banner/";
                    break;
                case 5:
                    path = "ad/fetch/mobile/mininative/";
                    break;
            }
            BaseAdConfig adRequest;
            // Banner requests carry the inline size: width, height and the ordinal of its ad size
            // type, so inlineAdaptiveSize must not be null here.
            if (adType == AdType.Banner) {
                BannerAdConfig bannerAdConfig = new BannerAdConfig();
                adRequest = bannerAdConfig;
                bannerAdConfig.setWidth(inlineAdaptiveSize.getWidth());
                bannerAdConfig.setHeight(inlineAdaptiveSize.getHeight());
                bannerAdConfig.setSizeType(inlineAdaptiveSize.getAdSize().ordinal());
            } else {
                adRequest = new BaseAdConfig();
            }
            adRequest.setAdId(adId);
            adRequest.setDeviceId(AppPreferences.getInstance().getDeviceId());
            HashMap<String, String> hashMap = new HashMap<>();
            AdRequest2 adModel = AdUtils.adModel;
            hashMap.put("lang", Locale.getDefault().getLanguage());
            // The p parameter carries the VPN state as the text true or false, and is added only
            // when the ad config enables VPN detection.
            if (AppPreferences.getInstance().getAdConfig().isVpnDetectionEnabled()) {
                hashMap.put("p", String.valueOf(AdUtils.isVpnConnected()));
            }
            // Retrofit's QueryMap rejects null values, so entries whose value is null are dropped
            // before the call is built.
            Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == null) {
                    iterator.remove();
                }
            }
            Retrofit retrofit2 = getRetrofit();
            AdApi adApi = retrofit2.create(AdApi.class);
            final String urlWithOutTrailingSlash = retrofit2.baseUrl().toString();
            // In test mode or on an emulator, ?test is appended to the relative path, for example
            // ad/fetch/mobile/banner/?test.
            String testSuffix = AppContext.settings.isTestMode() || AdUtils.isEmulator() ? "?test" : "";
            Call<ResponseBody> adFetchCall = adApi.fetchAd(adRequest, path.concat(testSuffix), hashMap);
            // Success and the request are tracked before the call is enqueued, so both are
            // recorded even if the call later fails. startTime is handed to the callback together
            // with the request details.
            AdReportManager.getInstance().trackSdkSuccess(adType, adId);
            AdReportManager.getInstance().trackAdRequest(adType, adId, inlineAdaptiveSize);
            final long startTime = System.currentTimeMillis();
            adFetchCall.enqueue(new AdFetchCallback(this, startTime, adId, adType, adLoadListener, inlineAdaptiveSize, urlWithOutTrailingSlash));
        } catch (Exception e) {
            // The id is released from pendingLoads so that a later load is not rejected as too
            // frequent. The failure is then tracked with the exception message and code 1000.
            this.pendingLoads.remove(adId);
            AdReportManager.getInstance().trackSdkFailure(adType, adId, 1000, e.getMessage(), false, null);
            AdUtils.postOnMainHandler(() -> notifyInternalError(adLoadListener, adId), 0L);
            CrashReporter.reportException(e, true);
        }
    }

    /**
     * Allows a load only for a non-empty id that is not in flight and whose blocked-until time has
     * passed. An id missing from the registry counts as 0 and passes. With a stored 5000, a
     * current time of 5000 is rejected and 5001 accepted, because the comparison is strict.
     */
    public final boolean canLoad(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        Iterator pendingIterator = this.pendingLoads.iterator();
        while (pendingIterator.hasNext()) {
            if (adId.equals((String) pendingIterator.next())) {
                return false;
            }
        }
        long currentTime = System.currentTimeMillis();
        // The registry holds, per ad id, the time before which no new load is allowed.
        Iterator entryIterator = app.ads.AdManager.pendingDownloads.entrySet().iterator();
        long blockedUntil = 0;
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            if (((String) entry.getKey()).equals(adId)) {
                blockedUntil = ((Long) entry.getValue()).longValue();
            }
        }
        return currentTime > blockedUntil;
    }

    /**
     * The queued listeners are taken and the queue is emptied together, so the next
     * addInitCallback starts a fresh run, then every taken listener is told.
     */
    private synchronized Iterator takeInitCallbacks() {
        // A CopyOnWriteArrayList iterator walks the array as it was when the iterator was created,
        // so clearing the list on the next line does not empty the returned iterator.
        Iterator iterator = this.initCallbacks.iterator();
        this.initCallbacks.clear();
        return iterator;
    }

    /**
     * Fails each listener with code 1000 and removes it. Removing inside the loop is allowed
     * because the CopyOnWriteArrayList iterator walks a snapshot. Null listeners are removed
     * without being called.
     */
    private void failCallbacks(CopyOnWriteArrayList<AdEventListener> callbacks) {
        AdError2 adError = new AdError2(1000, "Internal Error");
        for (AdEventListener listener : callbacks) {
            if (listener != null) {
                listener.onAdFailed(adError);
            }
            callbacks.remove(listener);
        }
    }

    /**
     * Builds the Retrofit instance on first use, or again after resolveBaseUrl discarded it. An
     * empty base URL is resolved first. If it is still empty, null is returned; if building
     * throws, the exception is reported and null is returned as well. Callers must handle that
     * null.
     */
    public final Retrofit getRetrofit() {
        if (this.retrofit == null) {
            try {
                if (TextUtils.isEmpty(this.baseUrl)) {
                    resolveBaseUrl();
                }
                if (!TextUtils.isEmpty(this.baseUrl)) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Every request is checked for connectivity and gets the three HEADER_NAMES
                    // headers, replacing any existing values, while its method and body are kept.
                    builder.addInterceptor(chain -> {
                        if (!isNetworkAvailable()) {
                            throw new NetworkUnavailableException();
                        }
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        String[] headerNames = HEADER_NAMES;
                        return chain.proceed(requestBuilder.header(headerNames[0], getUserAgent()).header(headerNames[1], String.valueOf(9))
                                .header(headerNames[2], AppContext.context.getPackageName()).method(request.method(), request.body())
                                .build());
                    });
                    // The ad config timeout, in milliseconds, applies to both connect and read;
                    // zero or a negative value keeps OkHttp's defaults. It is read only while the
                    // client is built, so a later config change takes effect only after the next
                    // rebuild.
                    int timeout = AppPreferences.getInstance().getAdConfig().getTimeout();
                    if (timeout > 0) {
                        long timeoutMillis = timeout;
                        builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                        builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                    }
                    this.retrofit = new Retrofit.Builder().baseUrl(this.baseUrl).addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
                }
            } catch (Exception e) {
                CrashReporter.reportException(e, true);
            }
        }
        return this.retrofit;
    }

    /**
     * Caches the WebView default user agent. When WebView use is not allowed, or the lookup
     * throws, an empty string is cached instead. Because that string is not null, the lookup is
     * never tried again.
     */
    public final String getUserAgent() {
        if (this.userAgent == null) {
            try {
                if (!AppContext.settings.isWebViewAllowed()) {
                    this.userAgent = "";
                } else if (TextUtils.isEmpty(this.userAgent)) {
                    this.userAgent = WebSettings.getDefaultUserAgent(AppContext.context);
                }
            } catch (Exception e) {
                this.userAgent = "";
                CrashReporter.reportException(e, true);
            }
        }
        return this.userAgent;
    }

    /**
     * Runs on the thread started by addInitCallback. A fresh ad model is posted to ad/mobile/ when
     * there is no device id yet, or while adConfigPending is set and the model differs from the
     * stored device. In that case the request is only enqueued and the listener queue is left as
     * it is. Otherwise the pending flag is cleared and every queued listener gets onAdLoaded.
     */
    public final void fetchUserConfig() {
        try {
            AdRequest2 adModel = AdUtils.buildAdModel();
            if (TextUtils.isEmpty(AppPreferences.getInstance().getDeviceId()) || (this.adConfigPending && !adModel.equals(AppPreferences.getInstance().getDevice()))) {
                Retrofit retrofit2 = getRetrofit();
                AdApi adApi = retrofit2.create(AdApi.class);
                String urlWithOutTrailingSlash = retrofit2.baseUrl().toString();
                adApi.fetchConfig(adModel, "ad/mobile/", Locale.getDefault().getLanguage()).enqueue(new UserConfigCallback(this, urlWithOutTrailingSlash));
                return;
            }
            this.adConfigPending = false;
            Iterator iterator = takeInitCallbacks();
            while (iterator.hasNext()) {
                AdEventListener adEventListener = (AdEventListener) iterator.next();
                if (adEventListener != null) {
                    adEventListener.onAdLoaded();
                }
            }
        } catch (Exception e) {
            // On any failure, including while building the request, every queued listener is
            // taken, one failure is tracked per listener, and each non-null listener receives code
            // 1000.
            AdRegistry registry = AdRegistry.instance;
            AdError2 adError = new AdError2(1000, "Internal Error");
            Iterator iterator = takeInitCallbacks();
            while (iterator.hasNext()) {
                AdEventListener adEventListener = (AdEventListener) iterator.next();
                AdReportManager.getInstance().trackSdkFailure(null, null, adError.getCode(), e.getMessage(), true, null);
                if (adEventListener != null) {
                    adEventListener.onAdFailed(adError);
                }
            }
            CrashReporter.reportException(e, true);
        }
    }
}

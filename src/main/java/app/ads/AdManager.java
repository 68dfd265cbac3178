/*
 * Static coordinator that downloads and caches ad creatives, decides when an ad is ready for its
 * load listener, records impressions and clicks, and reports when the user leaves and returns to
 * the app. prepareAd checks each icon, image and video through loadBitmap and getImageFile, starts
 * downloads through downloadImage, and once nothing is missing registers the ad in AdRegistry and
 * calls the listener that matches the request type. recordImpression and handleClick queue
 * tracking URLs in InteractionStore and then call preloadNextAd, which prunes timed-out entries
 * and sends the first one left. handleClick sets activeAd and adListener, which the lifecycle
 * callbacks onPause and onResume read and clear.
 */
package app.ads;

import ad.model.AdClickReport;
import ad.model.AdReport;
import ad.model.AppLeftReport;
import ad.reporting.AdReportManager;
import app.ads2.NativeAdWrapper;
import app.ads3.ContentWriter;
import app.ads3.MediaDownloader;
import app.ads3.RequestCallback;
import app.ads4.AdUtils;
import app.appopen.AppOpenAdCallback;
import app.appopen.AppOpenAdRequest;
import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdConfig;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.NativeAd2;
import com.evlazo.ads.model.Interaction;
import com.evlazo.ads.model.VideoAd;
import com.evlazo.ads.model.VideoCtaAd;

import app.database.SyncLock2;
import app.handle.AdHandle;
import app.interstitial.LoadCallback;
import app.core.AppContext;
import app.nativead.NativeAdLoadListener;
import app.nativead.NativeAdRequest;
import ads.nativebanner.NativeAdRequestConfiguration;
import ads.nativebanner.NativeBannerAdLoadListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class AdManager implements DefaultLifecycleObserver {
    /**
     * Maps each media URL to the list of ContentWriter callbacks waiting on it; downloadImage
     * creates the entry, and a second request for the same URL joins the existing list instead of
     * starting another download.
     */
    public static final HashMap pendingCallbacks = new HashMap<>();
    public static final HashMap pendingDownloads = new HashMap<>();
    /**
     * Maps a media URL to the path of its file on disk; getImageFile reads it to find a downloaded
     * icon, image or video.
     */
    public static final HashMap imageFilePaths = new HashMap<>();
    /**
     * The ad whose click was last handled; handleClick sets it, onPause reports against it and
     * onResume clears it.
     */
    public static Ad2 activeAd;
    /**
     * Used by onPause and onResume only when activeAd is null; neither callback clears it.
     */
    public static Ad2 pendingAd;
    public static AdEventListener adListener;
    /**
     * Wall-clock millis at which the app was paused with activeAd set; onResume subtracts it to
     * get the time away, then resets it to 0.
     */
    public static long leaveTime;
    /**
     * While true, preloadNextAd returns at once without touching the interaction queue.
     */
    public static boolean queueBusy;
    public static volatile AdManager instance;

    /**
     * Returns the bitmap for url from memory, falling back to decoding the file that getImageFile
     * finds; returns null for an empty url, a missing or hash-mismatched file, or a file that
     * fails to decode.
     */
    public static Bitmap loadBitmap(String url, String hash) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) return bitmap;
        BitmapCache cache = BitmapCache.getInstance();
        // The memory cache is keyed by url alone, so a hit here skips the hash check that
        // getImageFile applies to files.
        bitmap = cache.getBitmap(url);
        if (bitmap == null) {
            File file = getImageFile(url, hash);
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // putBitmap ignores null, so a failed decode is not cached and the file is tried
                // again on the next call.
                cache.putBitmap(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Compresses to lossless PNG at full quality, hashes those bytes with MD5 and Base64-encodes
     * the 16-byte digest; returns null for a null bitmap or when any step throws.
     */
    public static String hashBitmap(Bitmap bitmap) {
        String str = null;
        if (bitmap == null) return str;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            byte[] data = stream.toByteArray();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(data);
            // Base64.DEFAULT ends its output with a line break, so the 24 encoded characters are
            // followed by a newline.
            str = Base64.encodeToString(hash, Base64.DEFAULT);
            return str;
        } catch (Exception e) {
            CrashReporter.reportException(e, true);
            return str;
        }
    }

    /**
     * Streams the file through MD5 in 1 KB chunks and returns the Base64 digest in the same form
     * as hashBitmap; returns null for a null or absent file or on a read error.
     */
    public static String hashFile(File file) {
        if (file == null || !file.exists()) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream stream = new FileInputStream(file.getAbsolutePath());
            byte[] buffer = new byte[1024];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) break;
                // Only the bytes actually read are hashed, so a short final chunk does not pull
                // stale bytes from the buffer into the digest.
                digest.update(buffer, 0, read);
            }

            stream.close();
            byte[] hash = digest.digest();
            return Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (Exception e) {
            CrashReporter.reportException(e, true);
            return null;
        }
    }

    /**
     * Scans a snapshot copy of pendingCallbacks for an exact key match, so the scan is not
     * disturbed if the map changes meanwhile; returns null when url has no entry, including when
     * url is null.
     */
    public static List getPendingCallbacks(String url) {
        List callbacks = null;
        Iterator iterator = (new HashMap<>(pendingCallbacks)).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((String) entry.getKey()).equals(url)) {
                callbacks = (List) entry.getValue();
                break;
            }
        }
        return callbacks;
    }

    /**
     * Walks InteractionStore's list once, removing entries past their timeout, then sends an HTTP
     * GET for the first entry left; does nothing when queueBusy is set or when no entries remain.
     */
    public static void preloadNextAd() {
        if (!queueBusy) {
            InteractionStore store = InteractionStore.getInstance();
            AdConfig config = AppPreferences.getInstance().getAdConfig();
            int index = 0;

            while (true) {
                // Reached only after every entry has been checked, so the entry sent below has
                // already passed the timeout test.
                if (store.interactions.size() <= index) {
                    Interaction interaction = null;
                    if (!store.interactions.isEmpty()) {
                        interaction = (Interaction) store.interactions.get(0);
                    }

                    if (interaction != null) {
                        // Set before the network call, so preloadNextAd calls made while this
                        // request is outstanding leave the queue alone.
                        queueBusy = true;
                        app.ads3.AdManager apiClient = app.ads3.AdManager.getInstance();
                        String url = interaction.url;
                        AdLoadCallback callback = new AdLoadCallback(interaction);
                        // An interaction without a URL goes to the callback as a null result at
                        // once, with no request made.
                        if (TextUtils.isEmpty(url)) {
                            callback.onResult(null);
                            return;
                        }
                        try {
                            Request.Builder builder = new Request.Builder().url(url);
                            String[] headerNames = app.ads3.AdManager.HEADER_NAMES;
                            // The three headers named by HEADER_NAMES carry the user agent from
                            // the ads3 client, the fixed value 9 and this app's package name.
                            Request request = builder.header(headerNames[0], apiClient.getUserAgent())
                                    .header(headerNames[1], String.valueOf(9))
                                    .header(headerNames[2], AppContext.context.getPackageName()).build();
                            // enqueue runs the request asynchronously; RequestCallback hands the
                            // outcome to the AdLoadCallback built for this interaction.
                            app.ads3.AdManager.buildHttpClient().newCall(request).enqueue(new RequestCallback(callback));
                        } catch (Exception e) {
                            // If building or enqueuing the request throws, the callback still gets
                            // a null result before the error is reported.
                            callback.onResult(null);
                            CrashReporter.reportException(e, true);
                        }
                    }

                    return;
                }

                // Drop interactions that are older than their configured timeout
                if (((Interaction) store.interactions.get(index)).persistent && config.getActiveTimeout() > 0L && System.currentTimeMillis() - ((Interaction) store.interactions.get(index)).timestamp > config.getActiveTimeout() || !((Interaction) store.interactions.get(index)).persistent && config.getPassiveTimeout() > 0L && System.currentTimeMillis() - ((Interaction) store.interactions.get(index)).timestamp > config.getPassiveTimeout()) {
                    // Persistent entries expire by the active timeout and the rest by the passive
                    // one, and a timeout of 0 or less turns expiry off; with an active timeout of
                    // 60000, a persistent entry stamped 90000 ms ago is removed. The index is not
                    // advanced, because the next entry shifts into this slot, and the removed
                    // entry's id is released through SyncLock2.
                    long id = ((Interaction) store.interactions.remove(index)).id;
                    SyncLock2.unlock(id);
                    continue;
                }

                ++index;
            }
        }
    }

    /**
     * Starts at most one download per URL at a time: the first caller creates the callback list in
     * pendingCallbacks and asks MediaDownloader for the file, and later callers for the same URL
     * are appended to that list. An empty url does nothing and no callback is called.
     */
    public static void downloadImage(long timeout, String url, String hash, ContentWriter callback) {
        if (!TextUtils.isEmpty(url)) {
            try {
                List list = getPendingCallbacks(url);
                // A list that exists but is empty counts as absent, so it is replaced and a new
                // download starts.
                if (list != null && !list.isEmpty()) {
                    list.add(callback);
                } else {
                    List callbacks = new ArrayList();
                    callbacks.add(callback);
                    pendingCallbacks.put(url, callbacks);
                    // MediaDownloader is created lazily with double-checked locking on its class,
                    // the same pattern the singletons in this package use.
                    MediaDownloader downloader = MediaDownloader.instance;
                    if (downloader == null) {
                        synchronized (MediaDownloader.class) {
                            downloader = MediaDownloader.instance;
                            if (downloader == null) {
                                downloader = new MediaDownloader();
                                MediaDownloader.instance = downloader;
                            }
                        }
                    }

                    // FileCallback gets only the URL; the waiting callbacks are found again
                    // through pendingCallbacks.
                    downloader.downloadAsync(url, hash, timeout, new FileCallback(url));
                }
            } catch (Exception e) {
                CrashReporter.reportException(e, true);
                // On failure the whole list for this URL is taken out of the map and each waiting
                // callback gets the exception message, so no caller is left waiting.
                List list = getPendingCallbacks(url);
                pendingCallbacks.remove(url);

                if (list != null) {
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        ContentWriter pendingCallback = (ContentWriter) iterator.next();
                        if (pendingCallback != null) {
                            pendingCallback.write(e.getMessage());
                        }
                    }
                }
            }

        }
    }

    /**
     * Records at most one impression per ad: expired ads and ads that already have a loadedAt are
     * skipped. Setting loadedAt first both stamps the impression time and marks the ad as
     * recorded.
     */
    public static void recordImpression(Ad2 ad, Double scale) {
        if (ad != null && !isExpired(ad) && !isImpressionRecorded(ad)) {
            try {
                ad.setLoadedAt(System.currentTimeMillis());
                // The tracking URL is the ad's impression URL plus impression_time in millis,
                // scale when given, and p set to true or false when VPN detection is on.
                HttpUrl.Builder builder = HttpUrl.parse(ad.getImpressionUrl()).newBuilder();
                builder.addQueryParameter("impression_time", String.valueOf(ad.getLoadedAt()));
                if (scale != null) {
                    builder.addQueryParameter("scale", String.valueOf(scale));
                }

                AdConfig config = AppPreferences.getInstance().getAdConfig();
                if (config.isVpnDetectionEnabled()) {
                    builder.addQueryParameter("p", String.valueOf(AdUtils.isVpnConnected()));
                }

                String impressionUrl = builder.build().toString();
                // The URL is queued with the impression time as its timestamp and a flag of true,
                // then preloadNextAd tries to send the queue.
                InteractionStore.getInstance().recordInteraction(ad.getLoadedAt(), impressionUrl, true);
                preloadNextAd();
            } catch (Exception e) {
                // Any failure while building or queuing the URL is reported rather than thrown to
                // the caller.
                CrashReporter.reportException(e, true);
            }

        }
    }

    /**
     * Same as downloadImage, using the image timeout from AdConfig.
     */
    public static void downloadImageCached(String url, String hash, ContentWriter callback) {
        AdConfig config = AppPreferences.getInstance().getAdConfig();
        downloadImage(config.getImageTimeout(), url, hash, callback);
    }

    /**
     * A null ad counts as expired; an expire time of 0 or less means the ad never expires.
     */
    public static boolean isExpired(Ad2 ad) {
        return ad == null || ad.getExpireTime() > 0L && System.currentTimeMillis() > ad.getExpireTime();
    }

    /**
     * Returns true while any creative is still missing and false once all are present. Only a
     * false result with a non-null helper reports the load time and hands the ad to the listener
     * in helper.pending. A null ad calls helper.onFailure and also returns false, which here does
     * not mean the ad is ready.
     */
    public static boolean prepareAd(Ad2 ad, AdPosition helper, long loadStartTime) {
        if (ad == null) {
            if (helper != null) {
                helper.onFailure();
            }

            return false;
        } else {
            boolean missingImage = false;
            boolean loading = true;
            boolean startedNow;
            // A zero loadStartTime marks the first call: the current time becomes the start, and
            // that start is passed to each VideoDownloadCallback so later calls keep the same
            // value.
            if (loadStartTime == 0L) {
                loadStartTime = System.currentTimeMillis();
                startedNow = true;
            } else {
                startedNow = false;
            }

            // Downloads are only started on the first call; later calls just re-check the cache
            if (!TextUtils.isEmpty(ad.getIconUrl()) && loadBitmap(ad.getIconUrl(), ad.getIconHash()) == null) {
                if (startedNow) {
                    downloadImageCached(ad.getIconUrl(), ad.getIconHash(), new VideoDownloadCallback(ad, helper, loadStartTime));
                }
                missingImage = true;
            }

            if (!TextUtils.isEmpty(ad.getImageUrl()) && loadBitmap(ad.getImageUrl(), ad.getImageHash()) == null) {
                if (startedNow) {
                    downloadImageCached(ad.getImageUrl(), ad.getImageHash(), new VideoDownloadCallback(ad, helper, loadStartTime));
                }
                missingImage = true;
            }

            // The video is looked up only on disk, not in the bitmap cache. While it is missing,
            // loading stays true; otherwise readiness rests on missingImage alone, so a cached
            // icon, no image URL and a video file on disk give false and the ad is delivered.
            if (!TextUtils.isEmpty(ad.getVideoUrl()) && getImageFile(ad.getVideoUrl(), ad.getVideoHash()) == null) {
                if (startedNow) {
                    String url = ad.getVideoUrl();
                    String hash = ad.getVideoHash();
                    VideoDownloadCallback callback = new VideoDownloadCallback(ad, helper, loadStartTime);
                    downloadImage(AppPreferences.getInstance().getAdConfig().getVideoTimeout(), url, hash, callback);
                }
            } else {
                loading = missingImage;
            }

            if (!loading && helper != null) {
                NativeAdWrapper wrapper;
                AdReportManager reporter = AdReportManager.getInstance();
                // Load time is measured from loadStartTime, which on a first call that finds
                // everything present is close to 0 ms.
                reporter.trackAdLoadingResult(ad, null, null, null, System.currentTimeMillis() - loadStartTime);
                VideoAd videoAd;
                AdHandle handle;
                AdRegistry registry;
                // Each branch casts helper.ad, helper.pending.request and helper.pending.listener
                // to the types for its ad type; app-open and interstitial ads are stored in
                // adsById and their handle in a per-type map, both keyed by ad id, before the
                // handle goes to the listener.
                if (helper.pending.type == AdType.AppOpen) {
                    videoAd = (VideoAd) helper.ad;
                    AppOpenAdRequest request = (AppOpenAdRequest) helper.pending.request;
                    // The placement and timeout from the app-open request are copied onto the ad
                    // before it is registered.
                    videoAd.extra = request.getPlacement();
                    videoAd.displayState = request.getTimeout();
                    registry = AdRegistry.getInstance();
                    registry.adsById.put(videoAd.getAdId(), videoAd);
                    handle = new AdHandle(AdType.AppOpen, videoAd.getAdId());
                    registry.appOpenHandles.put(videoAd.getAdId(), handle);
                    ((AppOpenAdCallback) helper.pending.listener).setAppOpenAd(handle);
                } else if (helper.pending.type == AdType.Interstitial) {
                    videoAd = (VideoAd) helper.ad;
                    registry = AdRegistry.getInstance();
                    registry.adsById.put(videoAd.getAdId(), videoAd);
                    handle = new AdHandle(AdType.Interstitial, videoAd.getAdId());
                    registry.interstitialHandles.put(videoAd.getAdId(), handle);
                    ((LoadCallback) helper.pending.listener).onAdLoaded(handle);
                } else if (helper.pending.type == AdType.Native) {
                    // The wrapper type follows the ad's own type rather than the request's, so a
                    // native request can yield a NativeBanner wrapper.
                    VideoCtaAd videoCtaAd = (VideoCtaAd) helper.ad;
                    NativeAdRequest nativeRequest = (NativeAdRequest) helper.pending.request;
                    videoCtaAd.muted = nativeRequest.isMuted();
                    videoCtaAd.metadata = nativeRequest.getMetadata();
                    registry = AdRegistry.getInstance();
                    registry.nativeAds.put(videoCtaAd.getAdId(), videoCtaAd);
                    if (videoCtaAd.getType() == AdType.Native) {
                        wrapper = new NativeAdWrapper(AdType.Native, videoCtaAd.getAdId());
                    } else {
                        wrapper = new NativeAdWrapper(AdType.NativeBanner, videoCtaAd.getAdId());
                    }

                    registry.nativeHandles.put(videoCtaAd.getAdId(), wrapper);
                    ((NativeAdLoadListener) helper.pending.listener).onNativeAdLoaded(wrapper);
                } else if (helper.pending.type == AdType.NativeBanner) {
                    VideoCtaAd bannerAd = (VideoCtaAd) helper.ad;
                    // For native banners the request's position is stored as the ad's metadata.
                    bannerAd.metadata = ((NativeAdRequestConfiguration) helper.pending.request).getPosition();
                    registry = AdRegistry.getInstance();
                    registry.nativeAds.put(bannerAd.getAdId(), bannerAd);
                    if (bannerAd.getType() == AdType.Native) {
                        wrapper = new NativeAdWrapper(AdType.Native, bannerAd.getAdId());
                    } else {
                        wrapper = new NativeAdWrapper(AdType.NativeBanner, bannerAd.getAdId());
                    }

                    registry.nativeHandles.put(bannerAd.getAdId(), wrapper);
                    ((NativeBannerAdLoadListener) helper.pending.listener).onAdLoaded(wrapper);
                } else if (helper.pending.type == AdType.Banner) {
                    ((AdLoadListener) helper.pending.listener).onAdLoaded(helper.ad);
                }
            }

            return loading;
        }
    }

    /**
     * Opens the ad's target and records the click. Returns false when the ad or its intent URL is
     * missing or the target can neither be started nor resolved; otherwise returns true after
     * setting activeAd and adListener for the lifecycle callbacks.
     */
    public static boolean handleClick(Ad2 ad, String placement, AdEventListener listener) {
        if (ad != null && !TextUtils.isEmpty(ad.getIntentUrl())) {
            // With no package name, no activity is started here and the click goes on only if the
            // URL resolves; with one, the intent is started, and if that throws the resolve check
            // decides.
            if (TextUtils.isEmpty(ad.getPackageName())) {
                if (!NativeAd2.canResolveIntent(AppContext.context, ad.getIntentUrl())) {
                    return false;
                }
            } else {
                try {
                    Intent intent = NativeAd2.buildIntent(ad.getPackageName(), ad.getIntentUrl());
                    AppContext.context.startActivity(intent);
                } catch (Exception e) {
                    if (!NativeAd2.canResolveIntent(AppContext.context, ad.getIntentUrl())) {
                        return false;
                    }
                }
            }

            // Tracking and the click report need both a placement and an unexpired ad; without
            // them the method still returns true and sets activeAd.
            if (!TextUtils.isEmpty(placement) && !isExpired(ad)) {
                // Position counts clicks on this ad; the incremented value goes into the click
                // report.
                ad.setPosition(ad.getPosition() + 1);
                if (!isExpired(ad) && !TextUtils.isEmpty(ad.getTrackingUrls())) {
                    try {
                        // Tracking URLs come as one CRLF-separated string; blank pieces are
                        // skipped and all pieces share one click_time, so "a\r\nb" queues two
                        // interactions.
                        String[] urls = ad.getTrackingUrls().split("\r\n");
                        long timestamp = System.currentTimeMillis();

                        for (String trackingUrl : urls) {
                            if (!TextUtils.isEmpty(trackingUrl)) {
                                HttpUrl.Builder builder = HttpUrl.parse(trackingUrl).newBuilder();
                                builder.addQueryParameter("click_time", String.valueOf(timestamp));
                                AdConfig config = AppPreferences.getInstance().getAdConfig();
                                if (config.isVpnDetectionEnabled()) {
                                    builder.addQueryParameter("p", String.valueOf(AdUtils.isVpnConnected()));
                                }

                                String clickUrl = builder.build().toString();
                                // Clicks are queued with a flag of false, where impressions use
                                // true.
                                InteractionStore.getInstance().recordInteraction(timestamp, clickUrl, false);
                            }
                        }

                        preloadNextAd();
                    } catch (Exception e) {
                        CrashReporter.reportException(e, true);
                    }
                }

                AdReportManager reporter = AdReportManager.getInstance();
                // Elapsed millis since the impression stamped by recordImpression, narrowed to
                // int.
                int duration = (int) (System.currentTimeMillis() - ad.getLoadedAt());
                if (!isExpired(ad)) {
                    AdReport report = new AdReport("AD_CLICK");
                    AdClickReport clickData = new AdClickReport();
                    clickData.setAdId(ad.getAdId());
                    clickData.setAdType(ad.getType().name());
                    clickData.setAdUnitId(ad.getAdUnitId());
                    clickData.setSdkVersionDefault();
                    clickData.setAppId(AdUtils.getAdId());
                    clickData.setTimestamp(System.currentTimeMillis());
                    clickData.setUrl(ad.getIntentUrl());
                    clickData.setElapsed(duration);
                    clickData.setSource(placement);
                    clickData.setPosition(ad.getPosition());
                    clickData.setTrackingUrls(ad.getTrackingUrls());
                    clickData.setVpnState(AdUtils.isVpnConnected());
                    report.setData(clickData);
                    reporter.saveReport(report);
                }
            }

            // Set even when tracking was skipped, so onPause still reports leaving for this ad.
            activeAd = ad;
            adListener = listener;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the path stored for url and returns the file only if it exists and, when hash is
     * non-empty, its Base64 digest starts with hash; startsWith lets a hash without the trailing
     * newline match. Returns null otherwise, including when any step throws.
     */
    public static File getImageFile(String url, String hash) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            HashMap paths = imageFilePaths;
            if (!TextUtils.isEmpty((CharSequence) paths.get(url))) {
                File file = new File((String) paths.get(url));
                if (file.exists()) {
                    // A cached file whose digest does not match the expected hash is ignored
                    if (!TextUtils.isEmpty(hash) && !hashFile(file).startsWith(hash)) {
                        return null;
                    }
                    return file;
                }
            }
        } catch (Exception e) {
            CrashReporter.reportException(e, true);
        }

        return null;
    }

    /**
     * An ad counts as shown once loadedAt is positive, which recordImpression sets.
     */
    public static boolean isImpressionRecorded(Ad2 ad) {
        return ad != null && ad.getLoadedAt() > 0L;
    }

    /**
     * For a clicked ad, saves APP_LEFT with backgrounded true, stores leaveTime and tells
     * adListener; otherwise, for pendingAd, saves APP_LEFT with backgrounded false and leaves
     * leaveTime alone. An expired ad gets no report, but the rest still runs.
     */
    @Override
    public final void onPause(LifecycleOwner owner) {
        if (activeAd != null) {
            AdReportManager reporter = AdReportManager.getInstance();
            Ad2 ad = activeAd;
            if (!isExpired(ad)) {
                AdReport report = new AdReport("APP_LEFT");
                AppLeftReport appLeftData = new AppLeftReport();
                appLeftData.setAdId(ad.getAdId());
                appLeftData.setAdType(ad.getType().name());
                appLeftData.setAdUnitId(ad.getAdUnitId());
                appLeftData.setSdkVersionDefault();
                appLeftData.setAppId(AdUtils.getAdId());
                appLeftData.setTimestamp(System.currentTimeMillis());
                appLeftData.setBackgrounded(true);
                report.setData(appLeftData);
                reporter.saveReport(report);
            }

            leaveTime = System.currentTimeMillis();
            if (adListener != null) {
                adListener.onLeaveApplication();
            }
        } else if (pendingAd != null) {
            AdReportManager reporter = AdReportManager.getInstance();
            Ad2 pending = pendingAd;
            if (!isExpired(pending)) {
                AdReport report = new AdReport("APP_LEFT");
                AppLeftReport appLeftData = new AppLeftReport();
                appLeftData.setAdId(pending.getAdId());
                appLeftData.setAdType(pending.getType().name());
                appLeftData.setAdUnitId(pending.getAdUnitId());
                appLeftData.setSdkVersionDefault();
                appLeftData.setAppId(AdUtils.getAdId());
                appLeftData.setTimestamp(System.currentTimeMillis());
                appLeftData.setBackgrounded(false);
                report.setData(appLeftData);
                reporter.saveReport(report);
            }
        }

    }

    /**
     * For a clicked ad, reports the time away since leaveTime, notifies the listener, then clears
     * activeAd, leaveTime and adListener so the next pause reports nothing for it; for pendingAd,
     * reports a return with 0 ms and keeps pendingAd set.
     */
    @Override
    public final void onResume(LifecycleOwner owner) {
        if (activeAd != null) {
            AdReportManager reporter = AdReportManager.getInstance();
            reporter.trackAppReturn(activeAd, System.currentTimeMillis() - leaveTime);
            activeAd = null;
            leaveTime = 0L;
            if (adListener != null) {
                adListener.onReturnToApplication();
            }

            adListener = null;
        } else if (pendingAd != null) {
            AdReportManager reporter = AdReportManager.getInstance();
            reporter.trackAppReturn(pendingAd, 0L);
        }

    }
}

/*
 * Counts ad requests, loads, impressions, clicks and no-fills for each ad id and ad type in a
 * persisted report. When the in-app ad config enables metrics, it uploads that report once more
 * than 24 hours have passed since the last successful upload. A single isRunning flag marks an
 * upload in flight, and it is guarded by the class monitor. While the flag is set, recordEvent
 * writes to a separate temporary report, so the report being sent does not change. When the
 * request finishes or is skipped, releaseSync clears the flag and flushPendingEvents merges the
 * temporary counts back into the main report.
 */
package app.ads5;

import app.network2.ApiClient;
import app.companion.ConfigSyncManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdMetric;
import evvator.Vidofilm.Models.AdMetricsReport;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Rest.NoConnectivityException;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AdEventTracker {
    /**
     * Set by tryAcquireSync and cleared by releaseSync, both under the class monitor that the
     * static synchronized methods also hold, so recordEvent sees a consistent choice of store.
     */
    private static boolean isRunning = false;

    static void onSyncFinished() {
        releaseSync();
    }

    /**
     * Returns true only to the caller that flips the flag from false to true; a second caller
     * while an upload is pending gets false and must not release the flag.
     */
    private static boolean tryAcquireSync() {
        synchronized (AdEventTracker.class) {
            if (isRunning) {
                return false;
            }
            isRunning = true;
            return true;
        }
    }

    /**
     * Disabling metrics resets the stored time to 0, and the first check after enabling stamps the
     * current time, so the first upload waits a full day. Example: stamped at 1,000,000 ms, a
     * check at 87,400,001 ms is past 86,400,000 ms (24 hours) and calls syncWithServer.
     */
    public static void checkSyncSchedule() {
        SharedPreferencesManager spm = SharedPreferencesManager.getDefaultInstance();
        AdConfig4 config = spm.getInAppAdConfig();

        if (config == null || !config.isSendMetrics()) {
            spm.setLastSendAdMetricsTime(0L);
            return;
        }

        if (spm.getLastSendAdMetricsTime() == 0L) {
            spm.setLastSendAdMetricsTime(System.currentTimeMillis());
        }

        if (System.currentTimeMillis() - spm.getLastSendAdMetricsTime() > 86400000L) {
            syncWithServer();
        }
    }

    /**
     * The flag is cleared before flushing because flushPendingEvents merges only when isRunning is
     * false, and its recordEvent calls must then write to the main report.
     */
    private static synchronized void releaseSync() {
        isRunning = false;
        flushPendingEvents();
    }

    /**
     * Reads the active report and bumps one counter of the entry matching both adId and adType,
     * adding the entry if absent. It then writes the report back to the same store it read from.
     * An adId of 0 or a disabled config drops the event, and a count of 0 still creates the entry.
     */
    public static synchronized void recordEvent(long adId, int adType, EventType eventType, int count) {
        if (adId == 0) {
            return;
        }

        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config == null || !config.isSendMetrics()) {
            return;
        }

        // while a sync is running, events go to the temporary store
        AdMetricsReport report = !isRunning ? SharedPreferencesManager.getDefaultInstance().getAdMetricsData() : SharedPreferencesManager.getDefaultInstance().getTempAdMetricsData();
        if (report == null) {
            report = new AdMetricsReport();
        }

        List<AdMetric> metrics = report.getAdMetrics();
        AdMetric targetMetric = null;

        for (AdMetric metric : metrics) {
            if (metric.getAdId() == adId && metric.getAdType() == adType) {
                targetMetric = metric;
                break;
            }
        }

        if (targetMetric == null) {
            targetMetric = new AdMetric(adId, adType);
            metrics.add(targetMetric);
        }

        switch (eventType) {
            case NoFill: {
                targetMetric.setNoFillCount(targetMetric.getNoFillCount() + count);
                break;
            }
            case Click: {
                targetMetric.setClickCount(targetMetric.getClickCount() + count);
                break;
            }
            case Impression: {
                targetMetric.setImpressionCount(targetMetric.getImpressionCount() + count);
                break;
            }
            case Loaded: {
                targetMetric.setLoadedCount(targetMetric.getLoadedCount() + count);
                break;
            }
            case Request: {
                targetMetric.setRequestCount(targetMetric.getRequestCount() + count);
                break;
            }
        }

        if (!isRunning) {
            SharedPreferencesManager.getDefaultInstance().setAdMetricsData(report);
        } else {
            SharedPreferencesManager.getDefaultInstance().setTempAdMetricsData(report);
        }
    }

    /**
     * Maps the ad format to the numeric type stored in metrics: Interstitial 0, AppOpen 1, Native
     * and Banner 2, Rewarded and RewardedInterstitial 3. All has no type and records nothing.
     */
    public static void recordEventForAdType(long adId, AppOpenManager.AdType adType, EventType eventType) {
        int mappedType;
        switch (adType) {
            case Native:
            case Banner: {
                mappedType = 2;
                break;
            }
            case Interstitial: {
                mappedType = 0;
                break;
            }
            case AppOpen: {
                mappedType = 1;
                break;
            }
            case RewardedInterstitial:
            case Rewarded: {
                mappedType = 3;
                break;
            }
            default: {
                return;
            }
        }
        recordEvent(adId, mappedType, eventType, 1);
    }

    /**
     * Replays every counter of each temporary entry into the main report through recordEvent, five
     * calls per entry, and then clears the temporary store. It does this only when no upload is in
     * flight.
     */
    private static synchronized void flushPendingEvents() {
        AdMetricsReport report = SharedPreferencesManager.getDefaultInstance().getTempAdMetricsData();
        if (report != null && !isRunning) {
            List<AdMetric> metrics = report.getAdMetrics();
            for (AdMetric metric : metrics) {
                recordEvent(metric.getAdId(), metric.getAdType(), EventType.Request, metric.getRequestCount());
                recordEvent(metric.getAdId(), metric.getAdType(), EventType.Loaded, metric.getLoadedCount());
                recordEvent(metric.getAdId(), metric.getAdType(), EventType.Impression, metric.getImpressionCount());
                recordEvent(metric.getAdId(), metric.getAdType(), EventType.Click, metric.getClickCount());
                recordEvent(metric.getAdId(), metric.getAdType(), EventType.NoFill, metric.getNoFillCount());
            }
            SharedPreferencesManager.getDefaultInstance().setTempAdMetricsData(null);
        }
    }

    /**
     * Returns at once if another upload holds the flag. With no stored report or no device token,
     * control falls through to the final releaseSync. Once the request is enqueued, the method
     * returns and only the callback releases the flag.
     */
    private static void syncWithServer() {
        if (!tryAcquireSync()) {
            return;
        }

        try {
            SharedPreferencesManager spm = SharedPreferencesManager.getDefaultInstance();
            BaseToken report = spm.getAdMetricsData();

            if (report != null) {
                report.setToken(spm.getDeviceToken());

                if (report.getToken() != null) {
                    Call call = ApiClient.postBody(report, ApiClient.getAdMetricsPath());
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Only failures other than lost connectivity trigger a config fetch;
                            // the stored report is kept for the next attempt in both cases.
                            if (!(t instanceof NoConnectivityException)) {
                                ConfigSyncManager.getInstance().fetchBoxData();
                            }
                            onSyncFinished();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // Success drops the sent report and restarts the 24-hour window.
                                // Status codes 426, 401 and 406 leave both in place, so a later
                                // checkSyncSchedule tries again.
                                if (response.isSuccessful()) {
                                    spm.setAdMetricsData(null);
                                    spm.setLastSendAdMetricsTime(System.currentTimeMillis());
                                } else if (response.code() == 426) {
                                    // A 426 status stores update information with its flag set,
                                    // using the current version code plus 10.
                                    spm.saveUpdateInfo(null, null, false, 0L, true, ConfigSyncManager.getVersionCode() + 10);
                                } else if (response.code() == 401) {
                                    ConfigSyncManager.getInstance().syncConfig(true);
                                } else if (response.code() == 406) {
                                    // For 406 the stored device token is cleared before the config
                                    // sync, while 401 keeps the token.
                                    spm.setDeviceToken(null);
                                    ConfigSyncManager.getInstance().syncConfig(true);
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            onSyncFinished();
                        }
                    });
                    // the callback releases the sync lock when the request completes
                    return;
                }
            }
        } catch (Throwable e) {
            // Releases the flag on any synchronous failure before rethrowing, so an exception
            // cannot leave later uploads blocked.
            releaseSync();
            throw e;
        }
        releaseSync();
    }

    public enum EventType {
        Request,
        Loaded,
        Impression,
        Click,
        NoFill
    }
}

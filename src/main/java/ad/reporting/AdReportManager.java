package ad.reporting;

import database.DatabaseHelper;

import app.core.AppContext;
import core.TestSettings;

import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads.CryptoManager;

import ad.model.AdCreative;
import events.AdFailure;
import ad.model.AdInfo;
import events.AdOpen;
import events.AdOpenFailure;
import ad.model.AdReport;
import events.AdRequestEvent;
import events.AdResponse;
import events.AppReturn;
import events.ConfigFailure;
import events.EncryptedPayload;
import events.ImpressionFailure;
import events.ImpressionSuccess;
import events.LoadingResult;
import events.QueuedReport;
import events.RenderingFinish;
import events.SdkFailure;
import events.SdkSuccess;
import events.VideoEvent;
import events.ViewSize;

import app.ads3.AdApi;
import app.ads3.AdManager;
import app.banner.InlineAdaptiveSize;
import app.ads4.AdUtils;

import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.AdTypeConverter;
import com.evlazo.ads.model.AdRequest2;
import com.evlazo.ads.model.NativeAd2;
import com.evlazo.ads.model.VideoAd;
import com.evlazo.ads.model.VideoCtaAd;
import com.evlazo.ads.rest.NetworkUnavailableException;
import com.google.gson.Gson;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


/**
 * Process-wide holder for analytics reports. It saves each report to SQLite, keeps it in
 * ReportQueue, and sends encrypted batches to the currently selected base URL. It is reached
 * through getInstance(), which creates a single instance.
 */
public final class AdReportManager {
    public static volatile AdReportManager instance = null;
    public static String baseUrl = null;
    public Retrofit retrofit = null;
    public boolean flushing;
    /**
     * A single Runnable instance is used both to post and to cancel the scheduled flush. The
     * remove call in flushReports only matches because it is the same object.
     */
    public final Runnable flushRunnable = this::flushReports;

	/**
	 * This method converts a list of {@link QueuedReport} to JSON string.
	 *
	 * @param queuedReports list of reports to convert
	 *
	 * @return JSON string
	 */
    public static @NonNull String toReportsJson(@NonNull ArrayList<QueuedReport> queuedReports) throws JSONException {
        // Every queued report already holds a serialized JSON object. These strings are joined
        // into array text instead of being parsed one by one.
        ArrayList<String> reports = new ArrayList<>();

        for (QueuedReport queuedReport : queuedReports) {
            reports.add(queuedReport.report);
        }

        // ArrayList.toString() joins the elements as "[a, b]". Two reports {"x":1} and {"y":2}
        // become the text [{"x":1}, {"y":2}], which parses as a two-element array. An empty list
        // gives "[]" and so {"reports":[]}. A report that is not valid JSON makes this throw
        // JSONException.
        JSONArray jsonArray = new JSONArray(reports.toString());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reports", jsonArray);

        return jsonObject.toString();
    }

    /**
     * Double-checked lazy creation. The field is volatile so a second thread never sees a partly
     * built instance. The local copy lets the common path read the volatile field only once.
     */
    public static AdReportManager getInstance() {
		AdReportManager result = instance;

		if (result == null) {
			synchronized (AdReportManager.class) {
				result = instance;
				if (result == null) {
					instance = result = new AdReportManager();
				}
			}
		}

		return result;
    }

	/**
	 * This method saves a report to the database, queues it and tries to send the queued reports.
	 *
	 * @param report report to save
	 */
    public final void saveReport(@NonNull AdReport report) {
		// check if logging is enabled
		if (!AppPreferences.getInstance().getSdkConfig().isLoggingEnabled()) {
			return;
		}

		// The queue is fetched before the insert below. If the queue were first created after the
		// insert, its constructor would load the new row from the database, and the add further
		// down would queue it a second time.
		ReportQueue queue = ReportQueue.getInstance();
		long timestamp = report.getDataTimestamp();
		String json = new Gson().toJson(report);
		QueuedReport queuedReport = null;

		try {
			SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("timestamp", Long.valueOf(timestamp));
			values.put("report", json);
			// The table name must match the one ReportQueue reads and deletes from.
			long id = database.insert("repots", null, values);

			// insert() returns -1 when the row could not be written. Such a report is not queued
			// in memory either, so it is dropped. A flush is still attempted for the reports
			// already queued.
			if (id != -1L) {
				// The row id is kept so the report's row can be deleted from the database once it
				// leaves the queue.
				queuedReport = new QueuedReport(id, timestamp, json);
			}
		} catch (Exception e) {
			CrashReporter.reportException(e, false);
		}

		if (queuedReport != null) {
			queue.reports.add(queuedReport);
		}

		// try to send queued reports
		flushReports();
	}

	/**
	 * This method tracks impression failure.
	 *
	 * @param ad ad to track impression failure
	 */
    public final void trackImpressionFailure(@NonNull Ad2 ad) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report = new AdReport("IMPRESSION_TRACKING_FAILURE");

		// create data
		ImpressionFailure data = new ImpressionFailure();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setSubtitle(ad.getSubtitle());

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks video (ad) complete.
	 *
	 * @param ad           ad to track video (ad) complete
	 * @param width        width of the video (ad)
	 * @param height       height of the video (ad)
	 * @param currentTime  current time of the video (ad)
	 * @param duration     duration of the video (ad)
	 */
    public final void trackVideoComplete(@NonNull Ad2 ad, int width, int height, int currentTime, int duration) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		// Play type 3 is reported under its own event name. The raw play type is also converted
		// and sent in the data.
		if (ad.getPlayType() == 3) {
			report = new AdReport("VIDEO_AD_COMPLETE_AND_START");
		} else {
			report = new AdReport("VIDEO_AD_COMPLETE");
		}

		// create data
		VideoEvent data = new VideoEvent();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		// Sizes arrive in pixels and are divided by the screen density, with the fraction cut off.
		// For example, 1080 px at density 3.0 is sent as 360.
		data.setWidth((int) (width / AdUtils.density));
		data.setHeight((int) (height / AdUtils.density));
		data.setVideoUrl(ad.getVideoUrl());
		data.setVideoHash(ad.getVideoHash());
		data.setPlayType(AdTypeConverter.convertPlayType(ad.getPlayType()));
		data.setElapsedMs(currentTime);
		data.setDurationMs(duration);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks app return.
	 *
	 * @param ad                   ad to track app return
	 * @param outOfScreenTimeMs    out of screen time in milliseconds
	 */
    public final void trackAppReturn(@NonNull Ad2 ad, long outOfScreenTimeMs) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report = new AdReport("APP_RETURN");

		// create data
		AppReturn data = new AppReturn();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		// The flag and the value go together. A time away of zero or less sets the flag to false
		// and leaves the time unset.
		data.setHasTimeAway(outOfScreenTimeMs > 0);

		if (outOfScreenTimeMs > 0) {
			data.setTimeAwayMs(outOfScreenTimeMs);
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks ad response.
	 *
	 * @param ad       ad to track ad response
	 * @param request  request time
	 * @param response response time
	 */
    public final void trackAdResponse(@NonNull Ad2 ad, long request, long response) {
		// create report
		AdReport report = new AdReport("AD_RESPONSE");

		// create data
		AdResponse data = new AdResponse();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setAvailableFields(ad.getAvailableFields());
		data.setRequestTime(request);
		data.setResponseTime(response);
		data.setExpireTime(ad.getExpireTime());
		data.setWidth(ad.getWidth());
		data.setHeight(ad.getHeight());

		if (ad instanceof VideoAd) {
			VideoAd videoAd = (VideoAd) ad;
			data.setVariation(videoAd.getVariation());

			// set skip type and overlay variation only for interstitial ad
			if (videoAd.getType() == AdType.Interstitial) {
				data.setSkipType(videoAd.getSkipType());
				data.setOverlayVariation(videoAd.getOverlayVariation());
			}
		} else if (ad instanceof NativeAd2) {
			NativeAd2 nativeAd = (NativeAd2) ad;
			data.setBannerWidth(nativeAd.getBannerWidth());
			data.setBannerHeight(nativeAd.getBannerHeight());
			data.setRefreshFrequency(nativeAd.getRefreshFrequency());
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks ad loading result.
	 *
	 * @param ad             ad to track ad loading result
	 * @param errorCode      error code
	 * @param errorMessage   error message
	 * @param errorDetails   error details
	 * @param loadTime       load time
	 */
    public final void trackAdLoadingResult(@NonNull Ad2 ad, @Nullable String errorCode, @Nullable String errorMessage, @Nullable String errorDetails, long loadTime) {
		// create report
		AdReport report = new AdReport("AD_LOADING_RESULT");

		// create data
		LoadingResult data = new LoadingResult();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());

		// A null or empty error code means the load succeeded. In that case only asset details are
		// sent; otherwise only the error fields are sent. The load time is sent in both cases.
		if (TextUtils.isEmpty(errorCode)) {
			// set icon info
			File iconFile = app.ads.AdManager.getImageFile(ad.getIconUrl(), ad.getIconHash());

			if (iconFile != null) {
				data.setIconUrl(ad.getIconUrl());
				data.setIconHash(ad.getIconHash());
				data.setIconSize(iconFile.length());
			}

			// set image info
			File imageFile = app.ads.AdManager.getImageFile(ad.getImageUrl(), ad.getImageHash());

			if (imageFile != null) {
				data.setImageUrl(ad.getImageUrl());
				data.setImageHash(ad.getImageHash());
				data.setImageSize(imageFile.length());
			}

			// set video info
			File videoFile = app.ads.AdManager.getImageFile(ad.getVideoUrl(), ad.getVideoHash());

			if (videoFile != null) {
				data.setVideoUrl(ad.getVideoUrl());
				data.setVideoHash(ad.getVideoHash());
				data.setVideoSize(videoFile.length());
			}
		} else {
			data.setErrorCode(errorCode);
			data.setErrorMessage(errorMessage);
			data.setErrorDetails(errorDetails);
		}

		data.setLoadTime(loadTime);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks rendering start.
	 *
	 * @param ad            ad to track rendering start
	 * @param textSizeMap   list of assets
	 * @param isFullscreen  true for the next rendering, false otherwise
	 * @param orientation   orientation (1: portrait, 2: landscape, other: undefined)
	 * @param ctaCount      view count, used for video CTA ads
	 */
    public final void trackRenderingStart(@NonNull Ad2 ad, @NonNull ArrayList textSizeMap, boolean isFullscreen, int orientation, int ctaCount) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		if (isFullscreen) {
			report = new AdReport("RENDERING_NEXT_START");
		} else {
			report = new AdReport("RENDERING_START");
		}

		// create data
		AdCreative data = new AdCreative();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());

		// Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2. Any other value,
		// including 0, is reported as "undefined".
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			data.setOrientation("portrait");
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			data.setOrientation("landscape");
		} else {
			data.setOrientation("undefined");
		}

		data.setAssets(textSizeMap);

		if (ad instanceof VideoAd) {
			VideoAd videoAd = (VideoAd) ad;
			// The fullscreen ("next") rendering reports the overlay variation. The normal
			// rendering reports the regular variation.
			data.setVariation(isFullscreen ? videoAd.getOverlayVariation() : videoAd.getVariation());

			if (ad.getType() == AdType.AppOpen) {
				data.setAppName(((VideoAd) ad).extra);
			}
		} else if (ad instanceof VideoCtaAd) {
			data.setViewCount(ctaCount);
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks rendering finish.
	 *
	 * @param ad              ad to track rendering finish
	 * @param viewSizeMap     view map (key: view key, value: view)
	 * @param width           width of the view
	 * @param height          height of the view
	 * @param duration        duration of the view
	 * @param isFullscreen    true for the next rendering, false otherwise
	 * @param orientation     orientation (1: portrait, 2: landscape, other: undefined)
	 */
    public final void trackRenderingFinish(@NonNull Ad2 ad, @NonNull HashMap<String, View> viewSizeMap, int width, int height, int duration, boolean isFullscreen, int orientation) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		if (isFullscreen) {
			report = new AdReport("RENDERING_NEXT_FINISH");
		} else {
			report = new AdReport("RENDERING_FINISH");
		}

		// create data
		width = (int) (width / AdUtils.density);
		height = (int) (height / AdUtils.density);

		RenderingFinish data = new RenderingFinish();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			data.setOrientation("portrait");
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			data.setOrientation("landscape");
		} else {
			data.setOrientation("undefined");
		}

		data.setWidth(width);
		data.setHeight(height);
		data.setDuration(duration);

		HashMap<String, ViewSize> viewSizes = new HashMap<>();

		for (Map.Entry<String, View> viewEntry : viewSizeMap.entrySet()) {
			View view = viewEntry.getValue();

			// Each view size is read at the time of this call and divided by the density. Views
			// not yet laid out report 0 x 0.
			viewSizes.put(viewEntry.getKey(), new ViewSize((int) (view.getWidth() / AdUtils.density), (int) (view.getHeight() / AdUtils.density)));
		}

		data.setViewSizes(viewSizes);

		if (ad instanceof VideoAd) {
			VideoAd videoAd = (VideoAd) ad;
			data.setVariation(isFullscreen ? videoAd.getOverlayVariation() : videoAd.getVariation());
		} else if (ad instanceof NativeAd2) {
			NativeAd2 nativeAd = (NativeAd2) ad;

			int bannerWidth = nativeAd.getBannerWidth();
			int bannerHeight = nativeAd.getBannerHeight();

			// This is the rendered area as a share of the banner area, rounded to two decimals.
			// For example, 300 x 50 rendered against a 320 x 100 banner gives 15000 * 100 / 32000
			// = 46.875. That rounds to 47 and is sent as 0.47.
			double visibleRatio = (double) (width * height) * 100 / (bannerWidth * bannerHeight);
			visibleRatio = Math.round(visibleRatio);
			visibleRatio = visibleRatio / 100;

			data.setVisibleRatio(visibleRatio);
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks impression success.
	 *
	 * @param ad                ad to track impression success
	 * @param isFullscreen      true for full impression tracking, false otherwise
	 * @param impressionUrls    list of impression URLs
	 * @param totalRequests     total requests
	 * @param progressRequests  progress requests
	 */
    public final void trackImpressionSuccess(@NonNull Ad2 ad, boolean isFullscreen, @NonNull List<String> impressionUrls, double totalRequests, @Nullable Double progressRequests) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		if (isFullscreen) {
			report = new AdReport("IMPRESSION_TRACKING_FULL_SUCCESS");
		} else {
			report = new AdReport("IMPRESSION_TRACKING_SUCCESS");
		}

		// create data
		ImpressionSuccess data = new ImpressionSuccess();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setSubtitle(ad.getSubtitle());
		data.setTrackingUrls(impressionUrls);

		// round totalRequests to 2 decimal places
		totalRequests = Math.round(totalRequests * 100.0) / 100.0;
		data.setRevenue(totalRequests);

		// The impression URL and VPN state are sent only with the normal impression, not with the
		// full one.
		if (!isFullscreen) {
			data.setImpressionUrl(ad.getImpressionUrl());
			data.setVpnConnected(AdUtils.isVpnConnected());
		}

		// if ad is native ad, set progress requests
		if (ad instanceof NativeAd2) {
			// Set only for native ads. The value may be null.
			data.setPrice(progressRequests);
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	public final void trackSdkSuccess(@NonNull AdType adType, @NonNull String adUnitId) {
		// create report
		AdReport report = new AdReport("SDK_SUCCESS");

		// create data
		SdkSuccess data = new SdkSuccess();
		data.setAdType(adType.name());
		data.setAdUnitId(adUnitId);
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setSdkVersion(AppContext.testSettings.getSdkVersion());
		data.setSigningHash(AdUtils.getSigningHash(AppContext.context));

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
	}

	public final void trackAdFailure(@NonNull AdType adType, @NonNull String adUnitId, int errorCode, String errorMessage, long requestTime, @Nullable Long timeout, @Nullable String cause) {
		// create report
		AdReport report = new AdReport("AD_FAILURE");

		// create data
		AdFailure data = new AdFailure();
		data.setAdType(adType.name());
		data.setAdUnitId(adUnitId);
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setErrorCode(errorCode);
		data.setErrorMessage(errorMessage);
		data.setRequestTime(requestTime);
		data.setTimeout(timeout);
		data.setCause(cause);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
	}

	public final void trackSdkFailure(@Nullable AdType adType, @Nullable String adUnitId, int errorCode, String errorMessage, boolean isRetryable, @Nullable String errorDetails) {
		// create report
		AdReport report = new AdReport("SDK_FAILURE");

		// create data
		SdkFailure data = new SdkFailure();
		// A null ad type leaves the field unset instead of throwing.
		if (adType != null) data.setAdType(adType.name());
		data.setAdUnitId(adUnitId);
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setRetryable(isRetryable);
		data.setErrorCode(errorCode);
		data.setErrorMessage(errorMessage);
		data.setErrorDetails(errorDetails);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
	}

	/**
	 * Tracks an ad request event, including ad type, ad unit ID, and metadata.
	 *
	 * @param adType        Type of the ad.
	 * @param adUnitId      The ad unit ID associated with the ad request.
	 * @param inlineAdaptiveSize  The optional adaptive size for banner ads (can be null).
	 */
	public final void trackAdRequest(@NonNull AdType adType, @NonNull String adUnitId, @Nullable InlineAdaptiveSize inlineAdaptiveSize) {
		// Create report for the ad request event
		AdReport report = new AdReport("AD_REQUEST");

		// Create ad request event data
		AdRequestEvent data = new AdRequestEvent();
		data.setAdType(adType.name());
		data.setAdUnitId(adUnitId);
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setVpnConnected(AdUtils.isVpnConnected());

		// If inlineAdaptiveSize is provided, set the width, height, and size type for banner ads
		if (inlineAdaptiveSize != null) {
			data.setWidth(inlineAdaptiveSize.getWidth());
			data.setHeight(inlineAdaptiveSize.getHeight());
			// The ordinal of the size enum is sent, so reordering its constants changes the
			// reported value.
			data.setSizeType(inlineAdaptiveSize.getAdSize().ordinal());
		}

		// Attach the ad request event data to the report
		report.setData(data);
		saveReport(report);
	}

	/**
	 * This method tracks ad open failure.
	 *
	 * @param ad           ad to track ad open failure
	 * @param errorCode    error code
	 * @param errorMessage error message
	 * @param isAdOpen     true if ad open, false if this is next video
	 */
    public final void trackAdOpenFailure(@Nullable VideoAd ad, int errorCode, @Nullable String errorMessage, boolean isAdOpen) {
		// check if ad has expired
		if (ad != null && app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		if (isAdOpen) {
			report = new AdReport("AD_OPEN_FAILURE");
		} else {
			report = new AdReport("AD_NEXT_FAILURE");
		}

		// create data
		AdOpenFailure data = new AdOpenFailure();
		if (ad != null) {
			data.setAdId(ad.getAdId());
			data.setAdType(ad.getType().name());
			data.setAdUnitId(ad.getAdUnitId());
		}
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setErrorCode(errorCode);
		data.setErrorMessage(errorMessage);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks ad open.
	 *
	 * @param ad      ad to track ad open
	 * @param isAdOpen true if ad open, false if this is next video
	 */
    public final void trackAdOpen(@NonNull VideoAd ad, boolean isAdOpen) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		if (isAdOpen) {
			report = new AdReport("AD_OPEN");
		} else {
			report = new AdReport("AD_NEXT");
		}

		// create data
		AdInfo data = new AdOpen();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks config failure.
	 *
	 * @param isSdkConfig  true if SDK config, false if ad config
	 * @param errorCode    error code
	 * @param message      error message
	 * @param details      error details
	 */
    public final void trackConfigFailure(boolean isSdkConfig, int errorCode, @Nullable String message, String details) {
		// create report
		AdReport report;

		if (isSdkConfig) {
			report = new AdReport("SDK_CONFIG_FAILURE");
		} else {
			report = new AdReport("AD_CONFIG_FAILURE");
		}

		// create data
		ConfigFailure data = new ConfigFailure();
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setErrorCode(errorCode);
		data.setMessage(message);
		data.setDetails(details);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method selects the base URL: the configured one first, then the fallback URL after the current one.
	 *
	 * @return true if the base URL changed
	 */
    public final boolean selectBaseUrl() {
		// create empty list
		ArrayList<String> list = new ArrayList<>();

		// add base URL
		list.add(AppPreferences.getInstance().getSdkConfig().getBaseUrl());

		String nextUrl = null;

		// check if current base URL is not empty
		if (!TextUtils.isEmpty(baseUrl)) {
			// get fallback URLs
			List<String> fallbackUrls = AppPreferences.getInstance().getSdkConfig().getFallbackUrls();

			// check if fallback URLs are not empty
			if (fallbackUrls != null && !fallbackUrls.isEmpty()) {
				// add fallback URLs
				list.addAll(fallbackUrls);

				// Example: configured A with fallbacks [B, C]. The current A moves to B, and B
				// moves to C. C has no next entry, so the method returns false and C stays
				// selected. With no fallback URLs it also returns false.
				for (int i = 0; i < list.size(); i++) {
					// get current base URL
					if (baseUrl.equals(list.get(i))) {
						// check if next base URL is not empty
						if ((i + 1 < list.size()) && !TextUtils.isEmpty(list.get(i + 1))) {
							nextUrl = list.get(i + 1);
							break;
						}
					}
				}
			}
		} else nextUrl = list.get(0);

		// Returns false when there is no candidate or the candidate is already selected, and
		// leaves the client as it is.
		if (TextUtils.isEmpty(nextUrl) || nextUrl.equals(baseUrl)) {
			return false;
		}

		baseUrl = nextUrl;

		// reset retrofit to ensure it uses the new base URL
		retrofit = null;

		return true;
    }

	/**
	 * Builds the client lazily and caches it until selectBaseUrl() clears it. Returns null when no
	 * base URL can be selected or when building fails.
	 */
	public final @Nullable Retrofit getRetrofit() {
		// check if retrofit is null
		if (retrofit == null) {
			try {
				// check if base URL is empty
				if (TextUtils.isEmpty(baseUrl)) {
					// select base URL
					selectBaseUrl();
				}

				// after select base URL, check again if base URL is empty
				if (!TextUtils.isEmpty(baseUrl)) {
					// create client
					OkHttpClient.Builder builder = new OkHttpClient.Builder();

					// set request interceptor to check network and set User-Agent
					builder.addInterceptor(chain -> {
						// check if network is not available
						if (!AdManager.isNetworkAvailable()) {
							// throw exception to notify caller
							throw new NetworkUnavailableException();
						}

						Request request = chain.request();

						// set User-Agent on all requests
						Request.Builder requestBuilder = request.newBuilder().header("User-Agent", AdManager.getInstance().getUserAgent());

						return chain.proceed(
								requestBuilder.method(request.method(), request.body())
										.build()
						);
					});

					OkHttpClient client = builder.build();

					retrofit = new Retrofit.Builder()
							.baseUrl(baseUrl)
							.addConverterFactory(GsonConverterFactory.create())
							.client(client)
							.build();
				}
			} catch (Exception e) {
				CrashReporter.reportException(e, false);
			}
		}

		return retrofit;
	}

	/**
	 * This method tracks video player error.
	 *
	 * @param ad          ad to track video player error
	 * @param width       width of the video
	 * @param height      height of the video
	 * @param errorCode   error code
	 * @param errorExtra  error extra
	 */
    public final void trackVideoPlayerError(@NonNull Ad2 ad, int width, int height, int errorCode, int errorExtra) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report = new AdReport("VIDEO_AD_PLAYER_ERROR");

		// create data
		VideoEvent data = new VideoEvent();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setWidth((int) (width / AdUtils.density));
		data.setHeight((int) (height / AdUtils.density));
		data.setVideoUrl(ad.getVideoUrl());
		data.setVideoHash(ad.getVideoHash());
		data.setPlayType(AdTypeConverter.convertPlayType(ad.getPlayType()));
		data.setErrorCode(errorCode);
		data.setErrorExtra(errorExtra);

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	/**
	 * This method tracks video ad start.
	 *
	 * @param ad                        ad to track video ad start
	 * @param width                     width of the video
	 * @param height                    height of the video
	 * @param titlePosition             title position
	 * @param titleChangeEffectIndex    title change effect index
	 */
    public final void trackVideoAdStart(@NonNull Ad2 ad, int width, int height, int titlePosition, int titleChangeEffectIndex) {
		// check if ad has expired
		if (app.ads.AdManager.isExpired(ad)) {
			return;
		}

		// create report
		AdReport report;

		// A title position of 0 reports a plain start, and any other value reports a click start.
		// The click position is recorded only when it is positive.
		if (titlePosition == 0) {
			report = new AdReport("VIDEO_AD_START");
		} else {
			report = new AdReport("VIDEO_AD_CLICK_START");
		}

		// create data
		VideoEvent data = new VideoEvent();
		data.setAdId(ad.getAdId());
		data.setAdType(ad.getType().name());
		data.setAdUnitId(ad.getAdUnitId());
		data.setSdkVersionDefault();
		data.setAppId(AdUtils.getAdId());
		data.setTimestamp(System.currentTimeMillis());
		data.setWidth((int) (width / AdUtils.density));
		data.setHeight((int) (height / AdUtils.density));
		data.setVideoUrl(ad.getVideoUrl());
		data.setVideoHash(ad.getVideoHash());
		data.setPlayType(AdTypeConverter.convertPlayType(ad.getPlayType()));

		if (titlePosition > 0) {
			data.setClickPosition(titlePosition);
		}

		if (ad instanceof VideoCtaAd) {
			data.setCtaVariation(titleChangeEffectIndex);
		}

		// set data to report
		report.setData(data);

		// save report
		saveReport(report);
    }

	public final void flushReports() {
		try {
			// Check if SDK is ready for reporting
			if (AppContext.context == null || flushing || !AppPreferences.getInstance().getSdkConfig().isLoggingEnabled()) {
				return;
			}

			// Set before any other work, so calls that arrive while this batch is being sent
			// return early. This method clears it only on the empty path and when an exception
			// occurs. After a successful enqueue it stays set here.
			flushing = true;

			// Remove any previously scheduled flush operations
			AdUtils.removeFromMainHandler(flushRunnable);

			// Get pending reports that are ready to be sent
			ArrayList<QueuedReport> list = ReportQueue.getInstance().getPendingReports();

			if (list.isEmpty()) {
				// No reports to send, schedule next flush if necessary
				long delayMs = ReportQueue.getInstance().getTimeUntilNextFlush();
				flushing = false;

				// A delay of -1 means nothing is queued, so nothing is scheduled. A delay of 0 or
				// more schedules the next attempt.
				if (delayMs >= 0) {
					AdUtils.postOnMainHandler(flushRunnable, delayMs);
				}

				return;
			}

			// Collect device metadata for labels
			HashMap<String, String> labels = new HashMap<>();
			AdRequest2 requestInfo = AppPreferences.getInstance().getDevice();

			if (requestInfo != null) {
				labels.put("device_id", requestInfo.getDeviceId());
				labels.put("os", String.valueOf(requestInfo.getOs()));
				labels.put("os_version", requestInfo.getOsVersion());
				labels.put("app_version_code", String.valueOf(requestInfo.getVersionCode()));
				labels.put("app_version_name", requestInfo.getVersionName());
				labels.put("model", requestInfo.getModel());
				labels.put("carrier", requestInfo.getCarrier());
				labels.put("brand", requestInfo.getBrand());
				labels.put("manufacturer", requestInfo.getManufacturer());
				labels.put("screen_width", String.valueOf(requestInfo.getScreenWidth()));
				labels.put("screen_height", String.valueOf(requestInfo.getScreenHeight()));
				labels.put("screen_density", String.valueOf(requestInfo.getScreenDensity()));
				labels.put("ad_id", requestInfo.getAdId());
				labels.put("package_name", requestInfo.getPackageName());
				labels.put("emulator", String.valueOf(requestInfo.isEmulator()));
			}

			// Add test mode metadata
			TestSettings testSettings = AppContext.testSettings;

			if (testSettings != null) {
				labels.put("test_mode", String.valueOf(testSettings.isTestMode()));
			}

			// Add locale information
			Locale locale = Locale.getDefault();
			labels.put("locale", locale.toLanguageTag());

			// Remove entries with null values
			labels.entrySet().removeIf(entry -> entry.getValue() == null);

			// Generate IV for encryption
			byte[] iv = new byte[CryptoManager.getInstance().ivLength];
			new SecureRandom().nextBytes(iv);

			// Generate AES key for encryption
			CryptoManager cryptoManager = CryptoManager.getInstance();
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(cryptoManager.cipherConfig.getKeySize());
			SecretKey aesKey = keyGen.generateKey();

			// Encrypt the report list
			String encryptedReport = CryptoManager.getInstance().encryptAes(toReportsJson(list), iv, aesKey);
			String encryptedAesKey = CryptoManager.getInstance().wrapKeyWithRsa(aesKey);

			// Prepare Retrofit API call
			Retrofit retrofit = getRetrofit();
			AdApi api = retrofit.create(AdApi.class);

			// Get base URL for the request
			String baseUrl = retrofit.baseUrl().toString();

			// Send encrypted reports to the backend
			api.fetchAd(new EncryptedPayload(encryptedAesKey, Base64.encodeToString(iv, Base64.DEFAULT), encryptedReport, AppPreferences.getInstance().getSdkConfig().getAppCredentials().getAppId()),
					"v1/log/secure", labels).enqueue(new ReportCallback(this, list, baseUrl));

		} catch (Exception e) {
			CrashReporter.reportException(e, false);
			flushing = false;
		}
	}
}

/*
 * Handles the asynchronous result of an ad-config request issued by AdManager. A parsed AdConfig
 * is persisted with its fetch time, a success report is saved, and each listener queued in
 * owner.adConfigCallbacks is told it loaded. A transport failure, non-2xx status, unparsable body
 * or null result instead gives each queued listener an AdError2. The listener list is shared with
 * AdManager and is cleared after either outcome, so a listener queued before this callback runs is
 * notified once and then dropped.
 */
package app.ads3;

import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads4.AdUtils;
import app.error.AdError2;

import ad.model.AdReport;
import ad.model.EventParams;
import ad.reporting.AdReportManager;

import com.evlazo.ads.model.AdConfig;
import com.evlazo.ads.model.AdErrorCodes;
import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.rest.RestException;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class AdConfigCallback implements Callback<ResponseBody> {

    public final AdManager owner;
    /**
     * Base URL the request was sent to. It is compared with owner.baseUrl, so a failed request
     * only triggers URL resolution if it still used the current base URL.
     */
    public final String requestTag;

    public AdConfigCallback(final AdManager manager, final String tag) {
        owner = manager;
        requestTag = tag;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {

        // Resolve Url
        if (!(t instanceof RestException) && requestTag.equals(owner.baseUrl)) {
            owner.resolveBaseUrl();
        }

        // Report Failure
        final int errorCode =
                t instanceof RestException ? 4 : 3;
        final AdError2 adError = new AdError2(
                AdErrorCodes.getCode(errorCode),
                AdErrorCodes.getMessage(errorCode)
        );

        // The request tag is attached only when the mapped code equals 1002, otherwise null is
        // passed. The leading false separates this report from the SDK-config failure report,
        // which passes true.
        AdReportManager.getInstance().trackConfigFailure(false, adError.getCode(), t.getMessage(), adError.getCode() == 1002 ? requestTag : null);

        for (AdEventListener callback : owner.adConfigCallbacks) {
            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        // Clearing after the notifications empties the shared queue, so the next request starts
        // with no leftover listeners.
        owner.adConfigCallbacks.clear();

    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {


        if (response.isSuccessful()) {
            try {

                final Gson gson = new Gson();
                final ResponseBody body = response.body();
                // If the body is null or the JSON is malformed, this throws. The catch below
                // reports the exception and control falls through to the error path.
                final AdConfig adConfig = gson.fromJson(body.string(), AdConfig.class);

                // Gson returns null for an empty body, so that case skips the success branch and
                // is reported as an error below.
                if (adConfig != null) {

                    AppPreferences.getInstance().saveAdConfig(adConfig);
                    AppPreferences.getInstance().saveAdConfigTime(System.currentTimeMillis());

                    // Report Success
                    final AdReportManager adReportManager = AdReportManager.getInstance();
                    final long version = adConfig.getVersion();
                    final AdReport adReport = new AdReport("AD_CONFIG_SUCCESS");
                    final EventParams eventParams = new EventParams();
                    eventParams.init();
                    eventParams.setAdId(AdUtils.getAdId());
                    eventParams.setTimestamp(System.currentTimeMillis());
                    eventParams.setVersion(version);
                    adReport.setData(eventParams);
                    adReportManager.saveReport(adReport);


                    for (AdEventListener callback : owner.adConfigCallbacks) {
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                    owner.adConfigCallbacks.clear();
                    // Returning here means the error reporting below runs only for failed,
                    // unparsable or null responses.
                    return;
                }

            } catch (Exception ex) {
                CrashReporter.reportException(ex,true);
            }

        } else if (response.code() == 401) {
            // A 401 clears the stored device id, then falls through to the same error reporting as
            // any other failed status.
            AppPreferences.getInstance().saveDeviceId(null);
        }

        // Error
        final int errorCode = response.code() == 200
                ? 1
                : 2;
        final AdError2 adError = new AdError2(
                AdErrorCodes.getCode(errorCode),
                AdErrorCodes.getMessage(errorCode)
        );

        // For non-200 statuses the report carries the raw HTTP code, e.g. 503, instead of the
        // mapped code. Listeners still receive the mapped AdError2.
        AdReportManager.getInstance().trackConfigFailure(false,
                response.code() == 200 ?
                        adError.getCode() :
                        response.code(),
                adError.getMessage(),
                null);

        for (AdEventListener callback : owner.adConfigCallbacks) {
            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        owner.adConfigCallbacks.clear();
    }
}

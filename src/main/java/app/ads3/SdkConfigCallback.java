/*
 * Handles the result of the SDK config request. A parsed AppConfig is stored with its fetch time,
 * and any cipher settings are installed into CryptoManager. Cached Retrofit clients whose base or
 * report URL no longer matches the stored device are dropped. A success report is then saved and
 * every listener queued in owner.sdkConfigCallbacks is notified. Failures are mapped and reported
 * like the ad-config callback's, but with the SDK flag set to true, and the shared queue is
 * cleared after every outcome.
 */
package app.ads3;

import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads.CryptoManager;
import app.ads4.AdUtils;
import app.error.AdError2;

import ad.model.AdReport;
import ad.model.EventParams;
import ad.reporting.AdReportManager;

import com.evlazo.ads.model.AdErrorCodes;
import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.model.AppConfig;
import com.evlazo.ads.model.CryptoConfig;
import com.evlazo.ads.rest.RestException;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class SdkConfigCallback implements Callback<ResponseBody> {

    public final AdManager owner;
    /**
     * Base URL used for this request. A non-REST failure resolves a new URL only when this still
     * equals owner.baseUrl.
     */
    public final String requestTag;

    public SdkConfigCallback(final AdManager manager, final String tag) {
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

        // The tag is reported only when the mapped code is 1002. The true flag marks this as an
        // SDK-config failure.
        AdReportManager.getInstance().trackConfigFailure(true, adError.getCode(), t.getMessage(), adError.getCode() == 1002 ? requestTag : null);

        for (AdEventListener callback : owner.sdkConfigCallbacks) {
            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        owner.sdkConfigCallbacks.clear();

    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {


        if (response.isSuccessful()) {
            try {

                final Gson gson = new Gson();
                final ResponseBody body = response.body();
                // A null body or malformed JSON throws here and is handled by the catch below,
                // which leads to the error path.
                final AppConfig appConfig = gson.fromJson(body.string(), AppConfig.class);


                if (appConfig != null) {

                    AppPreferences.getInstance().saveSdkConfig(appConfig);
                    AppPreferences.getInstance().saveSdkConfigTime(System.currentTimeMillis());

                    // Check Cipher Config
                    final CryptoManager cryptoManager = CryptoManager.getInstance();
                    final CryptoConfig cipherSpec = appConfig.getCipherConfig();
                    // A config without cipher settings leaves CryptoManager's current cipher, key
                    // and IV length untouched.
                    if (cipherSpec != null) {
                        cryptoManager.cipherConfig = cipherSpec;
                        // Clearing the cached public key means no key held under the previous
                        // settings stays paired with the new config.
                        cryptoManager.publicKey = null;
                        // GCM takes 12, every other algorithm 16
                        if (cipherSpec.getAlgorithm() != null && cryptoManager.cipherConfig.getAlgorithm().contains("GCM")) {
                            // A null algorithm takes the 16 branch. The test matches a substring,
                            // so a transformation such as AES/GCM/NoPadding gives 12.
                            cryptoManager.ivLength = 12;
                        } else {
                            cryptoManager.ivLength = 16;
                        }
                    }

                    // Drop the base url if the device's one changed
                    if (owner.baseUrl != null && !owner.baseUrl.equals(AppPreferences.getInstance().getDevice().getBaseUrl())) {
                        // baseUrl and retrofit are cleared together, so no client built for the
                        // old URL outlives it. A null baseUrl is left untouched.
                        owner.baseUrl = null;
                        owner.retrofit = null;
                    }


                    final AdReportManager adReportManager = AdReportManager.getInstance();
                    // The same check applies to the report endpoint: the static
                    // AdReportManager.baseUrl is compared with the device's report URL, and its
                    // client is discarded on a mismatch.
                    if (AdReportManager.baseUrl != null && !AdReportManager.baseUrl.equals(AppPreferences.getInstance().getDevice().getReportUrl())) {
                        AdReportManager.baseUrl = null;
                        adReportManager.retrofit = null;
                    }


                    // Report Success
                    final long version = appConfig.getVersion();
                    final AdReport adReport = new AdReport("SDK_CONFIG_SUCCESS");
                    final EventParams eventParams = new EventParams();
                    eventParams.init();
                    eventParams.setAdId(AdUtils.getAdId());
                    eventParams.setTimestamp(System.currentTimeMillis());
                    eventParams.setVersion(version);
                    adReport.setData(eventParams);
                    adReportManager.saveReport(adReport);


                    for (AdEventListener callback : owner.sdkConfigCallbacks) {
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                    owner.sdkConfigCallbacks.clear();
                    // Returning skips the error path. The success report and notifications run
                    // only after the config, cipher and URL updates above.
                    return;
                }

            } catch (Exception ex) {
                CrashReporter.reportException(ex,true);
            }

        } else if (response.code() == 401) {
            // A 401 clears the stored device id before the shared error reporting below.
            AppPreferences.getInstance().saveDeviceId(null);
        }

        // Error
        final int errorCode = response.code() == 200
                ? 1
                : 2;
        // Code 1 means status 200 with a body that failed to parse or was null; code 2 covers
        // every other status.
        final AdError2 adError = new AdError2(
                AdErrorCodes.getCode(errorCode),
                AdErrorCodes.getMessage(errorCode)
        );

        // Non-200 responses report the raw HTTP status, e.g. 500, instead of the mapped code.
        AdReportManager.getInstance().trackConfigFailure(true, response.code() == 200 ?
                        adError.getCode() :
                        response.code(),
                adError.getMessage(),
                null);

        for (AdEventListener callback : owner.sdkConfigCallbacks) {
            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        owner.sdkConfigCallbacks.clear();
    }
}

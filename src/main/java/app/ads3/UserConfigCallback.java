/*
 * Handles the device registration response. A body parsed as AdRequest2 with a non-empty device id
 * is stored as the device and device id and becomes AdUtils.adModel. The callback then clears
 * owner.adConfigPending and releases every listener in owner.initCallbacks. On any failure each
 * queued listener receives an AdError2 and one SDK failure report is recorded per queued entry, so
 * an empty queue records nothing. The queue is cleared after every outcome.
 */
package app.ads3;

import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads4.AdUtils;
import app.error.AdError2;

import ad.reporting.AdReportManager;

import android.text.TextUtils;

import com.evlazo.ads.model.AdErrorCodes;
import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.model.AdRequest2;
import com.evlazo.ads.rest.RestException;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class UserConfigCallback implements Callback<ResponseBody> {

    public final AdManager owner;
    public final String requestTag;

    public UserConfigCallback(final AdManager manager, final String tag) {
        owner = manager;
        requestTag = tag;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {

        // Resolve Url
        if (!(t instanceof RestException) && requestTag.equals(owner.baseUrl)) {
            // Only a non-REST failure against the current base URL makes AdManager resolve a new
            // base URL.
            owner.resolveBaseUrl();
        }

        // Report Failure
        final int errorCode =
                t instanceof RestException ? 4 : 3;
        final AdError2 adError = new AdError2(
                AdErrorCodes.getCode(errorCode),
                AdErrorCodes.getMessage(errorCode)
        );

        for (AdEventListener callback : owner.initCallbacks) {



            // Reporting sits inside the loop, so three queued entries (null ones included) produce
            // three identical reports. The tag is attached only for code 1002.
            AdReportManager.getInstance().trackSdkFailure(null, null, adError.getCode(), t.getMessage(), true,
                    adError.getCode() == 1002 ? requestTag : null);


            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        owner.initCallbacks.clear();
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            try {

                final Gson gson = new Gson();
                final ResponseBody body = response.body();
                final AdRequest2 adRequest = gson.fromJson(body.string(), AdRequest2.class);

                // A response with no device id is treated like an unparsable body. It falls
                // through to the error path, with code 1 if the status was 200.
                if (adRequest != null && !TextUtils.isEmpty(adRequest.getDeviceId())) {

                    // Prev request
                    final AdRequest2 prevRequest = AdUtils.adModel;

                    AppPreferences.getInstance().saveDevice(adRequest);
                    AppPreferences.getInstance().saveDeviceId(adRequest.getDeviceId());
                    // The stored copy and the in-memory AdUtils.adModel are both replaced before
                    // any listener is notified.
                    AdUtils.adModel = adRequest;

                    // The flag is cleared before the notifications, so listeners run with it
                    // already false.
                    owner.adConfigPending = false;

                    for (AdEventListener callback : owner.initCallbacks) {
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                    owner.initCallbacks.clear();
                    return;
                }

            } catch (Exception ex) {
                CrashReporter.reportException(ex,true);
            }

        } else if (response.code() == 401) {
            // A 401 drops the stored device id, then reports like any other failed status.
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

        for (AdEventListener callback : owner.initCallbacks) {

            // For a non-200 status the raw HTTP code is recorded; a 200 with an unusable body
            // records the mapped code 1 value.
            AdReportManager.getInstance().trackSdkFailure(null, null,
                    response.code() == 200 ?
                            adError.getCode() :
                            response.code(),
                    adError.getMessage(), true, null);
            if (callback != null) {
                callback.onAdFailed(adError);
            }
        }
        owner.initCallbacks.clear();
    }
}

/*
 * Turns the HTTP answer of one ad fetch into a prepared ad or a reported failure. Both callbacks
 * first drop adId from the owner's pendingLoads. onResponse parses the body with the model picked
 * by modelFor, records the response timing and passes the ad to prepareAd. Non-2xx answers,
 * unreadable bodies and network failures all go through fail, which reports the failure and its
 * elapsed time before telling the listener.
 */
package app.ads3;

import android.text.TextUtils;

import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.NativeAd2;
import com.evlazo.ads.model.VideoAd;
import com.evlazo.ads.model.VideoCtaAd;
import com.google.gson.Gson;

import ad.reporting.AdReportManager;
import app.ads.AdPosition;
import app.ads.CrashReporter;
import app.banner.InlineAdaptiveSize;
import app.request.AdLoadError;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hears the answer to one ad fetch (ad/fetch/mobile/...): the ad comes as the format's model
 * (banners as NativeAd2, app-open and interstitial ads as VideoAd, natives as VideoCtaAd) and
 * goes to prepareAd, which loads its media and hands it on. An empty answer is no fill; an error
 * reaches the listener.
 */
public final class AdFetchCallback implements Callback<ResponseBody> {
    private final AdManager owner;
    /**
     * Clock time in milliseconds when the fetch began; both the response and the failure timings
     * are measured from it.
     */
    private final long startTime;
    private final String adId;
    private final AdType adType;
    private final AdLoadListener listener;
    private final InlineAdaptiveSize size;
    /**
     * The base URL this request was sent to, compared in onFailure with the owner's current one.
     */
    private final String requestUrl;

    public AdFetchCallback(AdManager owner, long startTime, String adId, AdType adType, AdLoadListener listener, InlineAdaptiveSize size, String requestUrl) {
        this.owner = owner;
        this.startTime = startTime;
        this.adId = adId;
        this.adType = adType;
        this.listener = listener;
        this.size = size;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        owner.pendingLoads.remove(adId);
        // Non-2xx answers fail without the body being read.
        if (!response.isSuccessful()) {
            fail(response.code() == 204 ? 1007 : 1003, response.code() == 204 ? "No Fill" : "Server Error", null);
            return;
        }
        try {
            // The body can be read only once, so its text is kept in body for parsing.
            String body = response.body() == null ? null : response.body().string();
            // An empty or absent body gives a null ad, which skips response tracking but still
            // goes to prepareAd.
            Ad2 ad = TextUtils.isEmpty(body) ? null : new Gson().fromJson(body, modelFor(adType));
            if (ad != null) {
                AdReportManager.getInstance().trackAdResponse(ad, startTime, System.currentTimeMillis());
            }
            // Only a listener that is an AdPosition receives the parsed ad; any other listener
            // means prepareAd gets a null helper.
            AdPosition helper = listener instanceof AdPosition ? (AdPosition) listener : null;
            if (helper != null) {
                helper.ad = ad;
            }
            app.ads.AdManager.prepareAd(ad, helper, 0L);
        } catch (Exception e) {
            CrashReporter.reportException(e, true);
            // A body that cannot be read or parsed, such as malformed JSON, fails with 1001 and
            // the exception message as its cause.
            fail(1001, "Invalid Response", e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        owner.pendingLoads.remove(adId);
        // A new base URL is resolved only when this request went to the current one, so a late
        // failure from an earlier base URL does not trigger it.
        if (requestUrl.equals(owner.baseUrl)) {
            owner.resolveBaseUrl();
        }
        fail(1002, "Network Error", t.getMessage());
    }

    private void fail(int code, String message, String cause) {
        // The elapsed time is now minus startTime: a fetch started at 1000 ms that fails at 1450
        // ms reports 450.
        AdReportManager.getInstance().trackAdFailure(adType, adId, code, message, System.currentTimeMillis() - startTime, null, cause);
        listener.onAdFailed(new AdLoadError(code, message, adId));
    }

    /**
     * Any type other than Banner, AppOpen and Interstitial falls to the default and parses as
     * VideoCtaAd.
     */
    private static Class<? extends Ad2> modelFor(AdType type) {
        switch (type) {
            case Banner:
                return NativeAd2.class;
            case AppOpen:
            case Interstitial:
                return VideoAd.class;
            default:
                return VideoCtaAd.class;
        }
    }
}

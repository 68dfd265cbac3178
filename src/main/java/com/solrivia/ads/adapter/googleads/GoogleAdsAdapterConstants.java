package com.solrivia.ads.adapter.googleads;

import com.solrivia.mobile.SolriviaMobile;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.logger.LogSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared by the AdMob and GAM Google Ads adapters.
 */
public class GoogleAdsAdapterConstants {

    private GoogleAdsAdapterConstants() {}

    /** Server-parameter keys used to resolve placement. */
    public static final String PLACEMENT_ID_KEY = "placement_id";
    /**
     * Legacy key, read only when placement_id is absent.
     */
    public static final String PARAMETER_KEY = "parameter";

    /** Format tags attached to adapter log events. */
    static final String FORMAT_BANNER = "banner";
    static final String FORMAT_INTERSTITIAL = "interstitial";
    static final String FORMAT_REWARDED = "rewarded";

    /**
     * Adapter error domain, per partner.
     */
    static final String ERROR_DOMAIN_ADMOB = "Solrivia-AdMob";
    static final String ERROR_DOMAIN_GAM   = "Solrivia-GAM";

    /** Returns the error domain for the given partner. */
    static String errorDomainFor(final SdkPlugin mediation) {
        // Every partner other than GAM maps to the AdMob domain.
        return mediation == SdkPlugin.GAM ? ERROR_DOMAIN_GAM : ERROR_DOMAIN_ADMOB;
    }

    /** Default reward type and amount. */
    static final String REWARD_TYPE_DEFAULT = "";
    static final int REWARD_AMOUNT_DEFAULT = 1;

    /**
     * Sends an analytics event for an adapter call, tagged with the mediation
     * name and ad format. The LogSource is chosen by partner.
     *
     * @param event     the event name
     * @param mediation the partner hosting this adapter (selects the LogSource)
     * @param format    {@link #FORMAT_BANNER}/{@link #FORMAT_INTERSTITIAL}/
     *                  {@link #FORMAT_REWARDED}, or null for a format-less event
     */
    static void logAdapterCall(final String event,
                               final SdkPlugin mediation,
                               final String format) {
        final Map<String, String> d = new HashMap<>();
        d.put("mediation", mediation.getPluginName());
        // format may be null. HashMap keeps the key with a null value.
        d.put("format", format);
        // The LogSource follows the same GAM-versus-everything-else split as errorDomainFor.
        SolriviaMobile.sendEvent(event, d, mediation == SdkPlugin.GAM ? LogSource.GAM_ADAPTER : LogSource.ADMOB_ADAPTER);
    }

    /**
     * Adapter-local error codes.
     */
    static final int ERROR_CODE_CONTEXT = 0;     // adapter can't resolve/hold an Activity context
    static final int ERROR_CODE_LOAD_FAILED = 1; // load failed (any reason)
    static final int ERROR_CODE_NOT_LOADED = 2;  // show() called but no ad is ready
    static final int ERROR_CODE_SHOW_FAILED = 3; // the show itself failed
    /**
     * 103 lies outside the 0–3 range of the other local codes.
     */
    static final int ERROR_CODE_AD_TYPE_NOT_SUPPORTED = 103; // requested ad format is not supported

    static final String ERROR_AD_TYPE_NOT_SUPPORTED = "Not supported";
    static final String ERROR_UNKNOWN = "Unknown error";
    static final String ERROR_REQUIRES_ACTIVITY_CONTEXT = "Solrivia requires Activity context";

}

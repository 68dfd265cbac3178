package com.solrivia.ads.adapter.googleads;

import com.solrivia.mobile.PrivacyParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

// Maps Google Ads RequestConfiguration into Solrivia PrivacyParams.
// Only the child-directed and under-age-of-consent tags are read.
class GoogleAdsPrivacyHelper {

    // Build PrivacyParams with COPPA/GDPR from Google Ads request configuration tags
    static PrivacyParams buildPrivacyParams(RequestConfiguration config) {
        Boolean coppa = null;
        // An unspecified child-directed tag leaves coppa null, and null is passed as-is in the
        // third argument.
        int tagForChildDirected = config.getTagForChildDirectedTreatment();
        if (tagForChildDirected == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE) {
            coppa = true;
        } else if (tagForChildDirected == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE) {
            coppa = false;
        }

        Boolean gdpr = null;
        int tagForUnderAgeOfConsent = config.getTagForUnderAgeOfConsent();
        // gdpr is true whenever the under-age tag is set, whether to true or to false. Only an
        // unspecified tag leaves it null.
        if (tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE ||
            tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE) {
            gdpr = true;
        }

        // The first argument is false both for a false tag and for an unspecified child-directed
        // tag.
        return new PrivacyParams(
            Boolean.TRUE.equals(coppa),
            gdpr,
            coppa, null, null, null, null, null
        );
    }

    // Read current Google Ads config and map it
    static PrivacyParams buildPrivacyParamsFromGoogleAds() {
        return buildPrivacyParams(MobileAds.getRequestConfiguration());
    }
}

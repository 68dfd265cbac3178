/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): its start and privacy settings. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static String appId;
    private static boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;
    private static boolean muteVideo;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static boolean wasInitialized() {
        return appId != null;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String value) {
        gdprConsentString = value;
    }

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }
}

/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): the privacy flags. */
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private static boolean doNotSell;

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static boolean isDoNotSell() {
        return doNotSell;
    }
}

/* Stand-in for the Vungle (Liftoff) SDK's privacy settings (an ad service, not rebuilt). */
package com.vungle.ads;

public class VunglePrivacySettings {
    private static boolean ccpaOptIn;

    public static void setCCPAStatus(boolean optIn) {
        ccpaOptIn = optIn;
    }
}

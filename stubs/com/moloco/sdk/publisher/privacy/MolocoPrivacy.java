/* Stand-in for the Moloco SDK's privacy settings (an ad service, not rebuilt). */
package com.moloco.sdk.publisher.privacy;

public class MolocoPrivacy {
    private static PrivacySettings settings;

    public static class PrivacySettings {
        public final Boolean isUserConsent;
        public final Boolean isAgeRestrictedUser;
        public final Boolean isDoNotSell;

        public PrivacySettings(Boolean isUserConsent, Boolean isAgeRestrictedUser, Boolean isDoNotSell) {
            this.isUserConsent = isUserConsent;
            this.isAgeRestrictedUser = isAgeRestrictedUser;
            this.isDoNotSell = isDoNotSell;
        }
    }

    /**
     * The settings are only kept in this stub, unlike Moloco's SDK, which applies them.
     */
    public static void setPrivacy(PrivacySettings privacySettings) {
        settings = privacySettings;
    }
}

package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * How the app asks for ad consent: checkMode indexes ConsentManager.ConsentCheckMode, and a
 * cookieConsent of zero or more is stored as the ad SDK's cookie-consent preference.
 */
public class GdprConfig {
    @SerializedName("cookie_consent")
    private int cookieConsent = -1;
    @SerializedName("check_mode")
    private int checkMode;

    public int getCookieConsent() {
        return cookieConsent;
    }

    public int getCheckMode() {
        return checkMode;
    }
}

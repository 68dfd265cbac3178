/*
 * Holds a language code and its access token as read from the JSON keys language_code and
 * access_token.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LanguageToken {

    @SerializedName("language_code")
    protected String languageCode;

    @SerializedName("access_token")
    protected String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getLanguageCode() {
        return languageCode;
    }

}

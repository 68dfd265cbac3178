/*
 * Carries a single token string under the JSON key token; ContentToken, LastUpdateToken,
 * PopupToken and TokenTimestamp each add their own field to it.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class BaseToken {
    @SerializedName("token")
    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}

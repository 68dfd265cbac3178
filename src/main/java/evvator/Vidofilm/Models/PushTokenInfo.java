/*
 * Holds two strings that Gson fills from the "push_token" and "token" keys. There are no setters,
 * so they come only from JSON and stay null when absent.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PushTokenInfo {

    @SerializedName("push_token")
    private String pushToken;

    @SerializedName("token")
    private String token;

    public String getPushToken() {
        return pushToken;
    }

    public String getToken() {
        return token;
    }

    public PushTokenInfo() {
    }

}

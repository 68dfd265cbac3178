/*
 * Reads four values from JSON through Gson: version, login_request, disable_request and sk_enable.
 * Any key absent from the JSON leaves its field at 0 or false.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class RemoteConfig {

    @SerializedName("version")
    private int version;

    @SerializedName("login_request")
    private boolean loginRequest;

    @SerializedName("disable_request")
    private boolean disableRequest;

    @SerializedName("sk_enable")
    private boolean skEnable;

    public int getVersion() {
        return version;
    }

    public boolean isLoginRequest() {
        return loginRequest;
    }

    public boolean isDisableRequest() {
        return disableRequest;
    }

    public boolean isSkEnable() {
        return skEnable;
    }
}

/*
 * Gson-serializable login request extending BaseToken, with write-only fields for device id, user
 * contacts, login mode, a response string, package name and version code, each sent under the JSON
 * key in its SerializedName.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.UserContact;

import java.util.ArrayList;

public class LoginRequest extends BaseToken {

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("users")
    private ArrayList<UserContact> users;

    @SerializedName(value = "login_mode")
    private boolean loginMode;

    @SerializedName("response")
    private String response;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("version_code")
    private int versionCode;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginMode(boolean loginMode) {
        this.loginMode = loginMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Accepts a raw ArrayList and stores it as the UserContact list, so the compiler does not
     * check element types at this call.
     */
    public void setUsers(ArrayList users) {
        this.users = users;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

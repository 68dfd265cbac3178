/*
 * Gson-filled update check result: whether an update exists, its version string and its URL.
 * Missing keys read as false for the flag and null for the strings.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName(value = "update_version")
    private String updateVersion;

    @SerializedName(value = "update_exists")
    private boolean updateExists;

    @SerializedName(value = "update_url")
    private String updateUrl;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public boolean isUpdateExists() {
        return updateExists;
    }
}
